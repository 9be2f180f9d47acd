// Stand-in: ironSource's demand-only banner view (com.ironsource.mediationsdk, not served); it
// stays empty. See IronSource.kt.
package com.ironsource.mediationsdk.demandOnly

import android.app.Activity
import android.widget.FrameLayout
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.sdk.ISDemandOnlyBannerListener

class ISDemandOnlyBannerLayout(activity: Activity, val size: ISBannerSize) : FrameLayout(activity) {
    var bannerDemandOnlyListener: ISDemandOnlyBannerListener? = null
}
