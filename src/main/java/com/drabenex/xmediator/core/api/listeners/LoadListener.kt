package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults

/**
 * Listener used to receive the result from an ad load operation.
 */
interface LoadListener {

    fun onLoaded(loadResult: LoadResult)

    /**
     * loadResult is nullable, so a failure may arrive with or without a partial result; handle
     * both cases.
     */
    fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)

    /**
     * Optional hook with an empty default body; override it only when prebidding results are
     * needed.
     */
    fun onPrebiddingFinished(result: PrebiddingResults) {}
}
