// Stand-in: Pangle (com.bytedance.sdk.openadsdk, not served); see PAGConfig.java. A load never
// gives an ad here.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import java.util.Collections;
import java.util.Map;

public abstract class PAGRewardedAd {
    /**
     * As with interstitials, the listener always gets an error and never an ad, unlike Pangle.
     */
    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGSdk.noFill(listener);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.emptyMap();
    }

    public abstract void setAdInteractionListener(PAGRewardedAdInteractionListener listener);

    public void win(Double price) {
    }

    public abstract void show(Activity activity);
}
