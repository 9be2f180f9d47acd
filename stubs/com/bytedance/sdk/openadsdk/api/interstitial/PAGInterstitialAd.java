// Stand-in: Pangle (com.bytedance.sdk.openadsdk, not served); see PAGConfig.java. A load never
// gives an ad here.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import java.util.Collections;
import java.util.Map;

public abstract class PAGInterstitialAd {
    /**
     * Never yields an ad: the listener always gets an error, whereas Pangle can load one.
     */
    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGSdk.noFill(listener);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.emptyMap();
    }

    public abstract void setAdInteractionListener(PAGInterstitialAdInteractionListener listener);

    public void win(Double price) {
    }

    public abstract void show(Activity activity);
}
