/*
 * Copies an ApiNewService and a SharedPrefsHelper into the matching fields of a
 * BaseBottomDialogFragment through two static setters. The fragment gets these dependencies from
 * outside, from whoever calls the setters, rather than building them itself.
 */
package com.galvibex.android.app.ui.fragment.base;

import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.common.SharedPrefsHelper;

import app.injection.FieldInjector;

/**
 * Injects the dependencies of {@link BaseBottomDialogFragment}.
 */
public final class BaseBottomDialogFragmentInjector implements FieldInjector<BaseBottomDialogFragment> {
    public static void injectApiService(BaseBottomDialogFragment instance, ApiNewService apiService) {
        instance.apiService = apiService;
    }

    public static void injectSharedPrefs(BaseBottomDialogFragment instance, SharedPrefsHelper sharedPrefs) {
        instance.sharedPrefsHelper = sharedPrefs;
    }
}
