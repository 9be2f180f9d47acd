/*
 * Assigns the given API service directly to the apiService2 field of a DownloadGameIntentService
 * instance; a null argument is stored as is.
 */
package com.galvibex.android.app.service;

import com.galvibex.android.app.client.ApiNewService;

import app.injection.FieldInjector;

public final class DownloadGameIntentServiceInjector implements FieldInjector<DownloadGameIntentService> {
  public static void injectApiService(DownloadGameIntentService instance,
      ApiNewService apiService) {
    instance.apiService2 = apiService;
  }
}
