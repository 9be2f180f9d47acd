// Stand-in: Unity Ads banners (com.unity3d.services.banners, not served). A banner view that
// stays empty: load() answers NO_FILL through its listener.
package com.unity3d.services.banners

import android.app.Activity
import android.widget.FrameLayout

class UnityBannerSize(val width: Int, val height: Int)

class BannerErrorInfo(val errorCode: BannerErrorCode, val errorMessage: String)

enum class BannerErrorCode { NO_FILL }

class BannerView(activity: Activity, val placementId: String, val size: UnityBannerSize) : FrameLayout(activity) {
    interface IListener {
        fun onBannerLoaded(bannerAdView: BannerView)
        fun onBannerClick(bannerAdView: BannerView)
        fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo)
        fun onBannerLeftApplication(bannerView: BannerView)
    }

    var listener: IListener? = null

    fun load() {
        // Reports NO_FILL at once, unlike Unity Ads, where load requests a banner and may call
        // onBannerLoaded.
        listener?.onBannerFailedToLoad(this, BannerErrorInfo(BannerErrorCode.NO_FILL, "No fill for placement $placementId"))
    }

    fun destroy() {
        listener = null
    }
}
