/*
 * Public entry point for interstitial ads: each call is logged, then passed on, with readiness,
 * loading and showing handled by a FullscreenAds of Interstitial and listener registration handled
 * by a FullscreenEventNotifier. The show methods take an Either result from the ad layer. On Error
 * they log at a level chosen by the error kind, then report the failure to listeners through
 * onFailedToShow. Show calls return Unit, so listeners and logs are the only way a caller learns
 * that a show failed.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity

import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier

/**
 * The constructor is internal, so only code in this module can build an instance and supply the
 * notifier and ad source that it keeps for its lifetime.
 */
public class InterstitialAds internal constructor(
    private val eventNotifier: FullscreenEventNotifier<Listener>,
    private val interstitialAds: FullscreenAds<Interstitial>
) {
    /**
     * Adds no members to FullscreenListener. It sets the listener type that the event notifier
     * accepts.
     */
    public interface Listener : FullscreenListener

    /**
     * This empty companion gives Category-style extension receivers a place, as
     * InterstitialAds.Companion, to attach to.
     */
    public companion object

    /**
     * Check for interstitial availability without considering a placementId
     * @return true if any interstitial is ready, false otherwise.
     */
    public fun isReady(): Boolean {
        XMediatorLogger.info(Category.InterstitialAds) { "Is any interstitial ready" }
        return interstitialAds.isReady()
    }

    /**
     * Check interstitial availability for the given placementId
     * @return true if an interstitial is ready for the placementId, false otherwise.
     */
    public fun isReady(placementId: String): Boolean {
        XMediatorLogger.info(Category.InterstitialAds) { "Is interstitial ready for placementId $placementId" }
        return interstitialAds.isReady(placementId)
    }

    /**
     * Load a new interstitial for the given placementId
     */
    public fun load(placementId: String) {
        XMediatorLogger.info(Category.InterstitialAds) { "Load ad with placementId $placementId" }
        interstitialAds.load(placementId)
    }

    /**
     * Add a listener to interstitial events
     */
    public fun addListener(listener: Listener) {
        XMediatorLogger.debug(Category.InterstitialAds) { "Called #addListener: $listener" }
        eventNotifier.addListener(listener)
    }

    /**
     * Remove a listener from interstitial events
     */
    public fun removeListener(listener: Listener) {
        XMediatorLogger.debug(Category.InterstitialAds) { "Called #removeListener: $listener" }
        eventNotifier.removeListener(listener)
    }

    /**
     * Show any loaded interstitial that is ready
     */
    public fun show(activity: Activity) {
        XMediatorLogger.info(Category.InterstitialAds) { "Show any interstitial" }
        // The when expression wraps the result again with error() or success(), but the value is
        // thrown away because the method returns Unit.
        when (val result = interstitialAds.show(activity)) {
            is Either.Error -> {
                val error = result.error
                // Loading is logged at info level, while NotRequested and every other error are
                // logged at warning level. The message is the same in each case.
                when (error) {
                    // With no placement here, an empty string is put into the message, so the
                    // placementId shows up blank.
                    ShowError.NotRequested -> XMediatorLogger.warning(Category.InterstitialAds) { "Show error for placementId ${""}: $error" }
                    ShowError.Loading -> XMediatorLogger.info(Category.InterstitialAds) { "Show error for placementId ${""}: $error" }
                    else -> XMediatorLogger.warning(Category.InterstitialAds) { "Show error for placementId ${""}: $error" }
                }
                // Listeners get "" as the placementId, which is how they can tell a failure from
                // show(activity) apart from one for a named placement.
                eventNotifier.onFailedToShow("", error)
                error.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    /**
     * Show the loaded interstitial for the specified [placementId]
     */
    public fun show(placementId: String, activity: Activity) {
        XMediatorLogger.info(Category.InterstitialAds) { "Show interstitial for placementId $placementId" }
        when (val result = interstitialAds.show(placementId, activity)) {
            is Either.Error -> {
                val error = result.error
                when (error) {
                    ShowError.NotRequested -> XMediatorLogger.warning(Category.InterstitialAds) { "Show error for placementId $placementId: $error" }
                    ShowError.Loading -> XMediatorLogger.info(Category.InterstitialAds) { "Show error for placementId $placementId: $error" }
                    else -> XMediatorLogger.warning(Category.InterstitialAds) { "Show error for placementId $placementId: $error" }
                }
                // Listeners get the requested placementId with the error, after it has been
                // logged.
                eventNotifier.onFailedToShow(placementId, error)
                // Like the other overload, this built value is dropped, so failure reaches the
                // caller only through listeners.
                error.error()
            }
            is Either.Success -> result.value.success()
        }
    }
}

/**
 * Log category used by the interstitial API
 */
private val Category.Companion.InterstitialAds: Category
    get() = Category("InterstitialAds")
