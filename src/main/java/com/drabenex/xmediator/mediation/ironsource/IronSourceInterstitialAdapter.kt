/*
 * Loads and shows an ironSource demand-only interstitial for one instance id and passes the SDK's
 * callbacks on to the mediation listeners. onLoad sets IronSourceInterstitialManager as the SDK's
 * interstitial listener, registers this adapter's Listener with it under the instance id, and then
 * starts either a plain load or a payload-based load. The SDK's later callbacks arrive as calls on
 * Listener, which forwards them to loadListener or showListener. onDestroy drops the registration
 * so another adapter can load the same instance id.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

class IronSourceInterstitialAdapter(
    private val activityRef: WeakReference<Activity>,
    internal val loadParams: IronSourceLoadParams
) : InterstitialAdapter() {
    /**
     * The manager keeps only a weak reference, so the registration stays live only while this
     * adapter holds the Listener.
     */
    private val listener = Listener()

    override fun isReady(): Boolean = IronSource.isISDemandOnlyInterstitialReady(loadParams.instanceId)

    override fun onLoad() {
        IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialManager)
        activityRef.get()?.let { activity ->
            // Only one adapter may be registered per instance id at a time
            if (IronSourceInterstitialManager.registerAdapter(loadParams.instanceId, listener)) {
                // A non-null payload selects the ad-markup load; otherwise the SDK loads by
                // instance id alone.
                if (loadParams.payload != null) {
                    IronSource.loadISDemandOnlyInterstitialWithAdm(
                        activity,
                        loadParams.instanceId,
                        loadParams.payload
                    )
                } else {
                    IronSource.loadISDemandOnlyInterstitial(activity, loadParams.instanceId)
                }
            } else {
                // Registration fails while another live listener holds this instance id, so this
                // load is rejected rather than started.
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(reason = "ALREADY_LOADED")
                )
            }
        } ?: loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "MISSING_ACTIVITY"))
    }

    override fun onDestroy() {
        // The manager removes the entry only if it still points at this listener, so destroying an
        // adapter whose registration was rejected leaves the other adapter's entry in place.
        IronSourceInterstitialManager.unregisterAdapter(loadParams.instanceId, listener)
    }

    override fun onShowed(activity: Activity) {
        IronSource.showISDemandOnlyInterstitial(loadParams.instanceId)
    }

    /**
     * Turns SDK callbacks into mediation events: ready and load failure go to loadListener, and
     * opened, closed, clicked and show failure go to showListener; the instanceId arguments are
     * not read.
     */
    inner class Listener : InterstitialAdapterListener {
        override fun onInterstitialAdLoadFailed(
            instanceId: String,
            ironSourceError: IronSourceError
        ) {
            XMediatorLogger.info(Category.ironSource) {
                "onInterstitialAdLoadFailed: ${ironSourceError.errorMessage} - ${loadParams}"
            }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    ironSourceError.errorCode,
                    reason = ironSourceError.errorMessage
                )
            )
        }

        override fun onInterstitialAdShowFailed(
            instanceId: String,
            ironSourceError: IronSourceError
        ) {
            XMediatorLogger.warning(Category.ironSource) {
                "onInterstitialAdShowFailed: ${ironSourceError.errorMessage} - ${loadParams}"
            }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(ironSourceError.errorCode))
        }

        override fun onInterstitialAdClicked(instanceId: String) {
            showListener?.onClicked()
        }

        override fun onInterstitialAdClosed(instanceId: String) {
            showListener?.onDismissed()
        }

        override fun onInterstitialAdOpened(instanceId: String) {
            showListener?.onShowed()
        }

        override fun onInterstitialAdReady(instanceId: String) {
            loadListener?.onLoaded()
        }
    }
}
