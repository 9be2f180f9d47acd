// Stand-in: Mintegral (com.mbridge.msdk, not served); see MBridgeSDK.java. A rewarded video
// unit loaded from a bid token: no fill, like MBRewardVideoHandler.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        load();
    }

    public boolean isBidReady() {
        return false;
    }

    public void showFromBid() {
        show();
    }

    public void showFromBid(String rewardId) {
        show();
    }
}
