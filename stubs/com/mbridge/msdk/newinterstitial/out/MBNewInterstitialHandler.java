// Stand-in: Mintegral (com.mbridge.msdk, not served); see MBridgeSDK.java. An interstitial unit:
// every load fails with "no fill", so it is never ready and show fails.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import com.mbridge.msdk.out.MBridgeIds;

public class MBNewInterstitialHandler {
    protected final MBridgeIds ids;
    protected NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) listener.onResourceLoadFail(ids, "errorCode: 3 errorMessage: no ads available errorMsg is NO_FILL");
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        if (listener != null) listener.onShowFail(ids, "ad is not ready");
    }
}
