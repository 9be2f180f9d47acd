/*
 * Wraps a FullscreenAd as an interstitial: loading, readiness, showing and destroying are passed
 * straight to it, and one listener object serves both load and show callbacks. Instances come from
 * create, which needs DependencyContainer to be initialized first.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.weldedor.android.xmediator.core.internal.DependencyContainer
import com.weldedor.android.xmediator.core.internal.FullscreenAd

class Interstitial(@JvmField val fullscreen: FullscreenAd) {

    interface Listener : LoadListener, ShowListener

    /**
     * The getter reads only loadListener, so it returns null when that listener does not implement
     * Listener, even if showListener is set.
     */
    var listener: Listener?
        get() = fullscreen.loadListener as? Listener
        set(value) {
            fullscreen.loadListener = value
            fullscreen.showListener = value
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
        fun create(activity: Activity, placementId: String, test: Boolean = false, verbose: Boolean = false): Interstitial {
            // Calling create before initialization throws IllegalStateException instead of
            // building an ad.
            if (!DependencyContainer.isInitialized()) {
                throw IllegalStateException("XMediator has not been initialized yet. Make sure to call XMediator.initialize()")
            }
            return DependencyContainer.createInterstitial(activity, placementId, test, verbose)
        }
    }
}
