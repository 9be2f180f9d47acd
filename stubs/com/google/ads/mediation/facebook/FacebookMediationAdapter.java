// Stand-in: the AdMob mediation adapter for Meta (not served here). The SDK's debugging suite only
// touches its TAG to see whether the adapter is in the app (MetaViaAdMobNetworkStatusProvider).
package com.google.ads.mediation.facebook;

public class FacebookMediationAdapter {
    public static final String TAG = "FacebookMediationAdapter";
}
