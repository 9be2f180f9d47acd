// Stand-in: Pangle (com.bytedance.sdk.openadsdk, not served); see PAGConfig.java.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public interface PAGRewardedAdLoadListener extends PAGSdk.LoadError {
    void onAdLoaded(PAGRewardedAd ad);
}
