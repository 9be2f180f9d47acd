// Stand-in: the BuildConfig of Meta's Audience Network SDK (not served here), whose VERSION_NAME the
// SDK's debugging suite reads by reflection (MetaViaAdMobNetworkStatusProvider).
package com.facebook.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "stand-in";

    private BuildConfig() {}
}
