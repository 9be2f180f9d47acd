/*
 * Wraps a FullscreenAd as a rewarded ad, passing load, readiness, show and destroy straight
 * through, and routes load, show and reward callbacks to one listener object. Instances come from
 * create, which throws if DependencyContainer is not initialized.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.RewardListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.weldedor.android.xmediator.core.internal.DependencyContainer
import com.weldedor.android.xmediator.core.internal.FullscreenAd

class Rewarded(@JvmField val fullscreen: FullscreenAd) {

    interface Listener : LoadListener, ShowListener, RewardListener

    /**
     * The getter checks only loadListener, so a load listener that is not a Rewarded.Listener
     * reads back as null.
     */
    var listener: Listener?
        get() = fullscreen.loadListener as? Listener
        set(value) {
            // Assigning null clears all three listeners together.
            fullscreen.loadListener = value
            fullscreen.showListener = value
            fullscreen.rewardListener = value
        }

    fun destroy() {
        fullscreen.destroy()
    }

    fun isReady() = fullscreen.isReady()

    @JvmOverloads
    fun load(customProperties: CustomProperties = CustomProperties()) {
        fullscreen.load(customProperties)
    }

    fun show(activity: Activity) {
        fullscreen.show(activity)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(activity: Activity, placementId: String, test: Boolean = false, verbose: Boolean = false): Rewarded {
            // Precondition: XMediator initialization must already have run; otherwise create
            // throws IllegalStateException.
            if (!DependencyContainer.isInitialized()) {
                throw IllegalStateException("XMediator has not been initialized yet. Make sure to call XMediator.initialize()")
            }
            return DependencyContainer.createRewarded(activity, placementId, test, verbose)
        }
    }
}
