/*
 * Dagger-style provider for ApiNewService. Each get() resolves a Retrofit from the injected
 * provider and passes it to NetworkModule.provideApiService. This class keeps no service between
 * calls, so each call makes a new service proxy.
 */
package com.galvibex.android.app.di;

import com.galvibex.android.app.client.ApiNewService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceProviderFactory implements Provider<ApiNewService> {
    private final NetworkModule networkModule;
    private final javax.inject.Provider<Retrofit> retrofitProvider;

    public ApiServiceProviderFactory(
            NetworkModule networkModule,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        this.networkModule = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ApiNewService get() {
        return provideApiService(networkModule, retrofitProvider.get());
    }

    public static ApiServiceProviderFactory create(
            NetworkModule networkModule,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new ApiServiceProviderFactory(networkModule, retrofitProvider);
    }

    public static ApiNewService provideApiService(NetworkModule instance, Retrofit retrofit) {
        // checkNotNullFromProvides throws NullPointerException when the module method returns
        // null, so a null never reaches an injection point.
        return Preconditions.checkNotNullFromProvides(instance.provideApiService(retrofit));
    }
}
