// Stand-in: Mintegral (com.mbridge.msdk, not served); see MBridgeSDK.java. A rewarded video
// unit: every load fails with "no fill", so it is never ready and show fails.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {
    protected final MBridgeIds ids;
    protected RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) listener.onVideoLoadFail(ids, MBridgeSDK.noFillMessage());
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        if (listener != null) listener.onShowFail(ids, MBridgeSDK.NOT_READY);
    }

    public void show(String rewardId) {
        show();
    }
}
