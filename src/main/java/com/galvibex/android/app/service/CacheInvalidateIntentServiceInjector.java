/*
 * Writes the given preferences helper directly into the sharedPrefsHelper field of a
 * CacheInvalidateIntentService instance, with no checks on the argument.
 */
package com.galvibex.android.app.service;

import com.galvibex.android.app.common.SharedPrefsHelper;

import app.injection.FieldInjector;

public final class CacheInvalidateIntentServiceInjector implements FieldInjector<CacheInvalidateIntentService> {
  public static void injectPreferences(CacheInvalidateIntentService instance,
      SharedPrefsHelper preferences) {
    instance.sharedPrefsHelper = preferences;
  }
}
