// Stand-in: Mintegral (com.mbridge.msdk, not served); see MBridgeSDK.java. What a closed ad earned.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() {
        return completeView;
    }
}
