// Stand-in: the BuildConfig of the AdMob Meta adapter (not served here), whose ADAPTER_VERSION the
// SDK's debugging suite reads by reflection (MetaViaAdMobNetworkStatusProvider).
package com.google.ads.mediation.facebook;

public final class BuildConfig {
    public static final String ADAPTER_VERSION = "stand-in";

    private BuildConfig() {}
}
