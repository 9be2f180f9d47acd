package com.weldedor.android.xmediator.core.internal;

import java.util.Collections;
import java.util.Map;

/**
 * The device's connection as the requests report it: "connection_type" -> "wifi", "mobile_4g"...
 */
public final class NetworkClassMapper {
    public static final String CONNECTION_TYPE = "connection_type";

    private NetworkClassMapper() {}

    public static Map<String, Object> toMap(NetworkType networkType) {
        return Collections.singletonMap(CONNECTION_TYPE, networkType.name().toLowerCase(java.util.Locale.ENGLISH));
    }
}
