/*
 * Declares the contract that full-screen adapters in this package follow: listeners arrive through
 * setters, load starts a request, and isReady and show present it. setRewardedListener has an
 * empty default body, so only rewarded adapters need to override it.
 */
package com.drabenex.xmediator.mediation.mintegral.domain

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams

interface FullScreenCustomAdapter {
    fun load(activity: Activity, loadParams: MintegralLoadParams)
    fun show()
    fun destroy()
    fun isReady(): Boolean
    fun setLoadListener(loadListener: LoadableListener?)
    fun setRewardedListener(rewardListener: RewardListener?) {}
    fun setShowListener(showListener: AdapterShowListener?)
}
