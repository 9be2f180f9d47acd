/*
 * Dagger-style provider that returns PrefsModule.providePrefs() on each get(), failing with
 * NullPointerException if the module yields null.
 */
package com.galvibex.android.app.di;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrefsProviderFactory implements Provider<SharedPreferences> {
    private final PrefsModule module;

    public PrefsProviderFactory(PrefsModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        // Calls the module anew each time; this class caches nothing.
        return providePreferences(module);
    }

    public static PrefsProviderFactory create(PrefsModule module) {
        return new PrefsProviderFactory(module);
    }

    public static SharedPreferences providePreferences(PrefsModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providePrefs());
    }
}
