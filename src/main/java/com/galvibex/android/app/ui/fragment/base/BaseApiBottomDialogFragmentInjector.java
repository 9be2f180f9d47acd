package com.galvibex.android.app.ui.fragment.base;

import com.galvibex.android.app.client.ApiNewService;

import app.injection.FieldInjector;

/**
 * Static setter for the injected apiService field that BaseApiBottomDialogFragment declares.
 */
public final class BaseApiBottomDialogFragmentInjector implements FieldInjector<BaseApiBottomDialogFragment> {
    public static void injectApiService(BaseApiBottomDialogFragment instance, ApiNewService apiService) {
        instance.apiService = apiService;
    }
}
