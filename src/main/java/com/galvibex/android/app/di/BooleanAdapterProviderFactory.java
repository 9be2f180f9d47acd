/*
 * Dagger-style provider that asks NetworkModule for its boolean Gson adapter, which also accepts
 * numbers, on each get(). It keeps no instance between calls.
 */
package com.galvibex.android.app.di;

import com.google.gson.TypeAdapter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooleanAdapterProviderFactory implements Provider<TypeAdapter<Boolean>> {
    private final NetworkModule networkModule;

    public BooleanAdapterProviderFactory(NetworkModule networkModule) {
        this.networkModule = networkModule;
    }

    @Override
    public TypeAdapter<Boolean> get() {
        return provideBooleanAdapter(networkModule);
    }

    public static BooleanAdapterProviderFactory create(NetworkModule networkModule) {
        return new BooleanAdapterProviderFactory(networkModule);
    }

    public static TypeAdapter<Boolean> provideBooleanAdapter(NetworkModule instance) {
        // A null from the module fails here with NullPointerException rather than being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideBooleanAdapter());
    }
}
