package com.drabenex.xmediator.core.domain.fullscreen.listeners

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

/**
 * What a network's ad reports about the loaded creative.
 */
data class AdapterLoadInfo(val creativeId: String? = null, val subNetworkName: String? = null) {
    val subNetwork: String? get() = subNetworkName
}

/**
 * How a network's adapter reports the end of its load.
 */
interface LoadableListener {
    fun onLoaded(loadInfo: AdapterLoadInfo = AdapterLoadInfo())

    fun onFailedToLoad(error: AdapterLoadError)
}

/**
 * How a network's adapter reports what happens while its ad shows.
 */
interface AdapterShowListener {
    fun onShowed()

    fun onNetworkImpression()

    fun onClicked()

    fun onDismissed()

    fun onFailedToShow(error: AdapterShowError)
}
