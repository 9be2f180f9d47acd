/*
 * Base for background intent services. It logs creation and teardown. After the platform's
 * onCreate, it fills the preferences and API fields from the application's component, so
 * subclasses can use them when handling intents.
 */
package com.galvibex.android.app.service;

import android.app.IntentService;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.common.SharedPrefsHelper;

import javax.inject.Inject;

import app.log.Logger;

public abstract class AppIntentService extends IntentService {

    @Inject
    SharedPrefsHelper preferences;

    @Inject
    ApiNewService apiService;

    public AppIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        Logger.debug("onCreate");
        // Injection runs after super.onCreate, so the fields are still null during the
        // superclass's own setup and are set before any intent is handled.
        super.onCreate();
        ((AppController) getApplication()).getAppComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        Logger.debug("onDestroy");
        super.onDestroy();
    }
}
