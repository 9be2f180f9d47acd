package com.galvibex.android.app.ui.fragment.base;

import com.galvibex.android.app.client.ApiNewService;

import app.injection.FieldInjector;

/**
 * Static setter for the injected apiService field of BaseApiFragment.
 */
public final class BaseApiFragmentInjector implements FieldInjector<BaseApiFragment> {
    public static void injectApiService(BaseApiFragment instance, ApiNewService apiService) {
        instance.apiService = apiService;
    }
}
