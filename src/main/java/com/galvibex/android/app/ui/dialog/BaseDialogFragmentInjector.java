/*
 * Static setters fill `BaseDialogFragment`'s two injected fields, `apiService` and `prefsHelper`.
 * Each setter assigns one public field directly and checks nothing, so a null passed in is stored
 * as null.
 */
package com.galvibex.android.app.ui.dialog;

import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.common.SharedPrefsHelper;

import app.injection.FieldInjector;

/**
 * Static setters for the injected fields of BaseDialogFragment.
 */
public final class BaseDialogFragmentInjector implements FieldInjector<BaseDialogFragment> {
    public static void injectApiService(BaseDialogFragment instance, ApiNewService apiService) {
        instance.apiService = apiService;
    }

    public static void injectPrefsHelper(BaseDialogFragment instance, SharedPrefsHelper prefsHelper) {
        instance.prefsHelper = prefsHelper;
    }
}
