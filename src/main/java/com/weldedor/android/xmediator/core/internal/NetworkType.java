package com.weldedor.android.xmediator.core.internal;

/**
 * The kind of connection the device is on, as NetworkInfoMapper classifies it.
 */
public enum NetworkType {
    UNAVAILABLE,
    WIFI,
    MOBILE_2G,
    MOBILE_3G,
    MOBILE_4G,
    MOBILE_5G,
    MOBILE_UNKNOWN
}
