/*
 * Static helper that assigns the given API service to an AuthBaseActivity's public apiService
 * field.
 */
package app.billing;

import com.galvibex.android.app.client.ApiNewService;

import app.injection.FieldInjector;

public final class ApiServiceInjector implements FieldInjector<AuthBaseActivity> {
    public static void injectApiService(AuthBaseActivity instance, ApiNewService apiService) {
        instance.apiService = apiService;
    }
}
