// Stand-in: Pangle (com.bytedance.sdk.openadsdk, not served); see PAGConfig.java.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public interface PAGInterstitialAdLoadListener extends PAGSdk.LoadError {
    void onAdLoaded(PAGInterstitialAd ad);
}
