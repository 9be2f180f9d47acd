// Stand-in: Mintegral (com.mbridge.msdk, not served); see MBridgeSDK.java. An interstitial unit
// loaded from a bid token: no fill, like MBNewInterstitialHandler.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidNewInterstitialHandler extends MBNewInterstitialHandler {
    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardVideoListener(NewInterstitialListener listener) {
        setInterstitialVideoListener(listener);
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
}
