/*
 * Dagger-style provider that wraps the SharedPreferences from an injected provider in a new
 * SharedPrefsHelper.
 */
package com.galvibex.android.app.common;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class SharedPrefsHelperFactory implements Provider<SharedPrefsHelper> {
    private final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public SharedPrefsHelperFactory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public SharedPrefsHelper get() {
        // Nothing is cached here, so each get() fetches the preferences again and returns a fresh
        // helper. newInstance does the same from preferences already at hand.
        return newInstance(preferencesProvider.get());
    }

    public static SharedPrefsHelperFactory create(javax.inject.Provider<SharedPreferences> preferencesProvider) {
        return new SharedPrefsHelperFactory(preferencesProvider);
    }

    public static SharedPrefsHelper newInstance(SharedPreferences preferences) {
        return new SharedPrefsHelper(preferences);
    }
}
