// Stand-in: Mintegral (com.mbridge.msdk, not served); see MBridgeSDK.java. No bid token here.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidManager {
    public static String getBuyerUid(Context context) {
        return "";
    }
}
