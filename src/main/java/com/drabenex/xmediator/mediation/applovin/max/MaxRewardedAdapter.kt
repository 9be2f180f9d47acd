/*
 * Wraps a rewarded ad that the bidder has already loaded so it fits the RewardedAdapter lifecycle.
 * The reward and show listeners are stored on the wrapped ad. Readiness, showing and destruction
 * are passed to it.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableRewarded

internal class MaxRewardedAdapter(params: RewardedParams) : RewardedAdapter() {
    private val rewarded: MaxBiddableRewarded = params.rewarded

    override var rewardListener: RewardListener?
        get() = rewarded.rewardListener
        set(value) {
            rewarded.rewardListener = value
        }

    override var showListener: AdapterShowListener?
        get() = rewarded.showListener
        set(value) {
            rewarded.showListener = value
        }

    override fun isReady(): Boolean = rewarded.isReady()

    /**
     * This only checks readiness and starts no fetch. A ready ad reports its loadInfo property, a
     * not-ready ad fails with Unexpected, and with no load listener set nothing is reported.
     */
    override fun onLoad() {
        if (isReady()) {
            loadListener?.onLoaded(rewarded.loadInfo)
        } else {
            loadListener?.onFailedToLoad(AdapterLoadError.Unexpected)
        }
    }

    override fun onDestroy() {
        rewarded.destroy()
    }

    override fun onShowed(activity: Activity) {
        rewarded.show(activity)
    }
}
