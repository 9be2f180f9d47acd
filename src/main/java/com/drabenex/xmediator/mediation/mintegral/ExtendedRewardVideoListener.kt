package com.drabenex.xmediator.mediation.mintegral

import com.mbridge.msdk.out.RewardVideoListener

/**
 * Mintegral's rewarded video callbacks, plus a load failure known only by its error name.
 */
interface ExtendedRewardVideoListener : RewardVideoListener {
    fun onLoadFailed(errorName: String)
}
