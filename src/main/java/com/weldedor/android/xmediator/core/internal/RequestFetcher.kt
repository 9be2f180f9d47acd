package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.NetworkInitResult

/**
 * What fetchBatch runs for each network request: fetch gives its result (null drops it), report
 * hands the result on.
 */
internal interface RequestFetcher {
    suspend fun fetch(request: NetworkRequest): NetworkInitResult?

    suspend fun report(result: NetworkInitResult): NetworkInitResult
}
