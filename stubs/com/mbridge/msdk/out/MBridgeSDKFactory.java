// Stand-in: Mintegral (com.mbridge.msdk, not served); see MBridgeSDK.java.
package com.mbridge.msdk.out;

public class MBridgeSDKFactory {
    public static MBridgeSDK getMBridgeSDK() {
        return MBridgeSDK.getInstance();
    }
}
