// Stand-in: Unity Ads (com.unity3d.ads, not served), the members the mediation adapters call.
// An ad network with no fill here: initialize completes, every load answers NO_FILL through the
// load listener, and nothing is ever shown.
package com.unity3d.ads

import android.app.Activity
import android.content.Context

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String)
    fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
    fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String)
    fun onUnityAdsShowStart(placementId: String)
    fun onUnityAdsShowClick(placementId: String)
}

open class UnityAdsLoadOptions {
    var objectId: String? = null
        private set

    fun setObjectId(objectId: String) {
        this.objectId = objectId
    }
}

class UnityAdsShowOptions : UnityAdsLoadOptions()

object UnityAds {
    enum class UnityAdsInitializationError { INVALID_ARGUMENT }
    enum class UnityAdsLoadError { INITIALIZE_FAILED, NO_FILL }
    enum class UnityAdsShowError { NOT_READY }
    enum class UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    private var gameId: String? = null
    var debugMode = false
        private set

    @JvmStatic
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener) {
        // Only a blank game id fails here; any other completes at once with no further check of
        // the id.
        if (gameId.isBlank()) {
            listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "game id is blank")
        } else {
            this.gameId = gameId
            listener.onInitializationComplete()
        }
    }

    @JvmStatic
    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener) = load(placementId, UnityAdsLoadOptions(), listener)

    @JvmStatic
    fun load(placementId: String, options: UnityAdsLoadOptions, listener: IUnityAdsLoadListener) {
        // Every load fails and the options are ignored: INITIALIZE_FAILED before a successful
        // initialize, NO_FILL after, where the real SDK requests an ad.
        if (gameId == null) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized")
        } else {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement $placementId")
        }
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener) =
        show(activity, placementId, UnityAdsShowOptions(), listener)

    @JvmStatic
    fun show(activity: Activity, placementId: String, options: UnityAdsShowOptions, listener: IUnityAdsShowListener) {
        // Always fails with NOT_READY, since nothing ever loads in this stub, where the real SDK
        // plays a loaded ad.
        listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement $placementId is not ready")
    }
}
