package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * Events of the fullscreen ads of every placement, each tagged with its placement id.
 */
public interface FullscreenListener {
    public fun onLoaded(placementId: String, loadResult: LoadResult)

    public fun onFailedToShow(placementId: String, showError: ShowError)

    public fun onShowed(placementId: String)

    public fun onClicked(placementId: String) {}

    public fun onDismissed(placementId: String)

    public fun onImpression(placementId: String, impressionData: ImpressionData) {}
}
