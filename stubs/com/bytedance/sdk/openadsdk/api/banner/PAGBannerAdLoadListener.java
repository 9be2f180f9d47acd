// Stand-in: Pangle (com.bytedance.sdk.openadsdk, not served); see PAGConfig.java.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public interface PAGBannerAdLoadListener extends PAGSdk.LoadError {
    void onAdLoaded(PAGBannerAd ad);
}
