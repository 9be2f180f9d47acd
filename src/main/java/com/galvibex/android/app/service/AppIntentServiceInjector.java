/*
 * Static setters that write an ApiNewService and a SharedPrefsHelper straight into the matching
 * package-visible fields of an AppIntentService. Nothing is checked, so a null argument leaves
 * that field null.
 */
package com.galvibex.android.app.service;

import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.common.SharedPrefsHelper;

import app.injection.FieldInjector;

public final class AppIntentServiceInjector implements FieldInjector<AppIntentService> {
  public static void injectApiService(AppIntentService instance, ApiNewService apiService) {
    instance.apiService = apiService;
  }

  public static void injectPreferences(AppIntentService instance, SharedPrefsHelper preferences) {
    instance.preferences = preferences;
  }
}
