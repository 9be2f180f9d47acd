/*
 * PrefsModule supplies the app's private SharedPreferences file "app_prefs", opened from the
 * Application it is given, as one instance per singleton scope.
 */
package com.galvibex.android.app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class PrefsModule (private val application: Application) {

    companion object {
        private const val PREFS_NAME = "app_prefs"
    }

    @Singleton
    @Provides
    fun providePrefs(): SharedPreferences {
        return application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
