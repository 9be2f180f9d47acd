package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal class InitTimeoutCallback(
    private val owner: AdController,
    private val adapterConfig: AdapterConfig,
) : () -> Unit {

    /**
     * The failure carries the adapter's original request timestamp, not the moment the timeout
     * fired.
     */
    override fun invoke() {
        owner.dispatchResult(
            LoadResult.AdLoadFailure(
                failedTimestamp = adapterConfig.requestTimestamp,
                error = AdapterLoadError.InitTimeout,
                adapterConfig = adapterConfig,
            ),
        )
    }
}
