/*
 * Writes BaseViewModel's two injected fields directly, with one static setter per field. Each
 * setter only assigns, so a second call replaces the earlier value.
 */
package app.viewmodel;

import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.common.SharedPrefsHelper;

import app.injection.FieldInjector;

/**
 * Static setters for the injected fields of BaseViewModel.
 */
public final class BaseViewModelInjector implements FieldInjector<BaseViewModel> {
    public static void injectApiService(BaseViewModel instance, ApiNewService apiService) {
        instance.apiService = apiService;
    }

    public static void injectPrefsHelper(BaseViewModel instance, SharedPrefsHelper prefsHelper) {
        instance.prefsHelper = prefsHelper;
    }
}
