// Stand-in: Pangle (com.bytedance.sdk.openadsdk, not served); see PAGConfig.java. A load never
// gives an ad here, so the members of a loaded banner have nothing to show.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import java.util.Collections;
import java.util.Map;

public abstract class PAGBannerAd {
    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGSdk.noFill(listener);
    }

    public abstract View getBannerView();

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.emptyMap();
    }

    public abstract void setAdInteractionListener(PAGBannerAdInteractionListener listener);

    public void win(Double price) {
    }

    public abstract void destroy();
}
