/*
 * Fetches a list of requests, then reports the fetched results concurrently.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.fetchBatch(requests: List<NetworkRequest>, fetcher: RequestFetcher) =
    requests
        .mapNotNull { fetcher.fetch(it) }
        .map { async { fetcher.report(it) } }
        .awaitAll()
