package com.miui.referrer.api;

/**
 * Stand-in for the listener interface of Xiaomi's GetApps install-referrer library (not served on
 * Maven Central). AppsFlyer names it in a class that the JVM's verifier loads; AppsFlyer uses the
 * library only when its GetAppsReferrerClient is present, which it is not here, so it skips that
 * referrer source as on a device without it.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
