/*
 * Classifies a NetworkInfo into a NetworkType and returns NetworkClassMapper.toMap of that type. A
 * null NetworkInfo means UNAVAILABLE and type 1 means WIFI. Type 0 is split by subtype into 2G,
 * 3G, 4G, 5G or WIFI. Anything else, or an unlisted subtype, falls back to MOBILE_UNKNOWN.
 */
package com.weldedor.android.xmediator.core.internal;

import android.net.NetworkInfo;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class NetworkInfoMapper {
    @NotNull
    public static Map mapNetworkInfo(NetworkInfo networkInfo) {
        NetworkType networkType;
        // A null argument is allowed and yields UNAVAILABLE instead of throwing.
        if (networkInfo == null) {
            networkType = NetworkType.UNAVAILABLE;
        } else {
            int type = networkInfo.getType();
            // Any type other than 0 or 1, for example 7, becomes MOBILE_UNKNOWN without the
            // subtype being read.
            if (type != 0) {
                if (type != 1) {
                    networkType = NetworkType.MOBILE_UNKNOWN;
                } else {
                    networkType = NetworkType.WIFI;
                }
            } else {
                // Mobile connection: classify by the subtype code
                switch (networkInfo.getSubtype()) {
                    // Ten subtype codes land on MOBILE_2G; for example, subtype 2 returns the 2G
                    // map.
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 11:
                    case 12:
                    case 14:
                    case 16:
                        networkType = NetworkType.MOBILE_2G;
                        break;
                    // These six subtype codes map to MOBILE_3G.
                    case 3:
                    case 8:
                    case 9:
                    case 10:
                    case 15:
                    case 17:
                        networkType = NetworkType.MOBILE_3G;
                        break;
                    case 13:
                        networkType = NetworkType.MOBILE_4G;
                        break;
                    // Subtype 18 under type 0 is reported as WIFI, not as a mobile generation.
                    case 18:
                        networkType = NetworkType.WIFI;
                        break;
                    case 20:
                        networkType = NetworkType.MOBILE_5G;
                        break;
                    // Unlisted subtypes, such as 0 or 19, fall back to MOBILE_UNKNOWN.
                    default:
                        networkType = NetworkType.MOBILE_UNKNOWN;
                        break;
                }
            }
        }
        // The map from NetworkClassMapper.toMap is returned directly.
        return NetworkClassMapper.toMap(networkType);
    }
}
