/*
 * When Firebase issues a new push token, marks the stored token as not uploaded, clears it, and
 * passes the new token to AppsFlyer's uninstall-token update.
 */
package com.galvibex.android.app.firebase.service;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.log.Logger;

import app.util.PrefsStore;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        Logger.log("onTokenRefresh invoked");
        PrefsStore.setPushTokenUploaded(false);
        PrefsStore.setPushToken(null);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
    }
}
