package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * Receives the presentation lifecycle of a shown ad. onClicked and onImpression have empty default
 * bodies, so only onFailedToShow, onShowed and onDismissed must be implemented.
 */
interface ShowListener {

    /**
     * Callback fired when the ad show failed to be presented.
     * @param showError Error containing a descriptive message and a related error code. See {@link ShowError} for more details.
     */
    fun onFailedToShow(showError: ShowError)

    /**
     * Callback fired when the corresponding ad start presentation. It could be video is opened or started depending on the type of the ad.
     */
    fun onShowed()

    /**
     * Callback fired when the corresponding ad is clicked. It depends on the Ad Network implementation.
     */
    fun onClicked() {}

    /**
     * Callback fired when the corresponding ad is dismissed. It could be the ad was closed or video was finished.
     */
    fun onDismissed()

    /**
     * Callback fired when the ad triggers an Impression associated to this ad.
     * @param impressionData Data associated with the impression. Depending on the Ad Network, the information can be more or less descriptive. See {@link ImpressionData} for more details.
     */
    fun onImpression(impressionData: ImpressionData) {}
}
