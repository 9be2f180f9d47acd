/*
 * Dagger-style provider for OkHttpClient. Each get() resolves a SharedPrefsHelper and hands it to
 * NetworkModule.provideOkHttpClient. That builds a new client whose interceptor reads and writes
 * the auth tokens through this helper.
 */
package com.galvibex.android.app.di;

import com.galvibex.android.app.common.SharedPrefsHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientProviderFactory implements Provider<OkHttpClient> {
    private final NetworkModule networkModule;
    private final javax.inject.Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

    public OkHttpClientProviderFactory(
            NetworkModule networkModule,
            javax.inject.Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
        this.networkModule = networkModule;
        this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
    }

    @Override
    public OkHttpClient get() {
        // No client is kept here, so each call builds a separate client with its own interceptor.
        return provideOkHttpClient(networkModule, sharedPrefsHelperProvider.get());
    }

    public static OkHttpClientProviderFactory create(
            NetworkModule networkModule,
            javax.inject.Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
        return new OkHttpClientProviderFactory(networkModule, sharedPrefsHelperProvider);
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule instance,
                                                   SharedPrefsHelper sharedPrefsHelper) {
        // A null from the module throws NullPointerException here instead of being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(sharedPrefsHelper));
    }
}
