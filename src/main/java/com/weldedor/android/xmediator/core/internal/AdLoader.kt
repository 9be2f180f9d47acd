package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import java.lang.ref.WeakReference

internal interface AdLoader {
    /**
     * Suspends and yields either an AdError or the loaded waterfall. The activity is held weakly,
     * so loading does not keep it alive. The listener and callback may be null.
     */
    suspend fun loadAd(
        placementId: String,
        requestId: String,
        adType: AdType,
        activity: WeakReference<Activity?>,
        customProperties: CustomProperties,
        loadListener: LoadListener?,
        loadCallback: LoadCallback?,
        useCache: Boolean,
        testMode: Boolean,
    ): Either<AdError, WaterfallLoaded>

    fun showAd(useCache: Boolean, testMode: Boolean, activity: WeakReference<out Activity?>, buffer: AdBuffer)
}
