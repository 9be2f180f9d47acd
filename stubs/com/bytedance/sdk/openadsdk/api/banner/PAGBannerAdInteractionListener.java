// Stand-in: Pangle (com.bytedance.sdk.openadsdk, not served); see PAGConfig.java.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
