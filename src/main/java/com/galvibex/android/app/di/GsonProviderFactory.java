/*
 * Dagger-style provider for Gson. Each get() first resolves the boolean adapter from its provider,
 * then has NetworkModule.provideGson register that adapter on a new builder. The module instance
 * is the same across calls, and the result is checked for null before it is returned.
 */
package com.galvibex.android.app.di;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GsonProviderFactory implements Provider<Gson> {
    private final NetworkModule networkModule;
    private final javax.inject.Provider<TypeAdapter<Boolean>> booleanAdapterProvider;

    public GsonProviderFactory(
            NetworkModule networkModule,
            javax.inject.Provider<TypeAdapter<Boolean>> booleanAdapterProvider) {
        this.networkModule = networkModule;
        this.booleanAdapterProvider = booleanAdapterProvider;
    }

    @Override
    public Gson get() {
        // The adapter is fetched before Gson is built, so the boolean adapter provider must be
        // able to supply one first.
        return provideGson(networkModule, booleanAdapterProvider.get());
    }

    public static GsonProviderFactory create(
            NetworkModule networkModule,
            javax.inject.Provider<TypeAdapter<Boolean>> booleanAdapterProvider) {
        return new GsonProviderFactory(networkModule, booleanAdapterProvider);
    }

    public static Gson provideGson(NetworkModule instance, TypeAdapter<Boolean> booleanTypeAdapter) {
        return Preconditions.checkNotNullFromProvides(instance.provideGson(booleanTypeAdapter));
    }
}
