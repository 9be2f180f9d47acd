package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal class InitTimeoutCallback(
    private val owner: AdController,
    private val adapterConfig: AdapterConfig,
) : () -> Unit {

    /**
     * The failure carries the instance's configured timeout as its latency, as a load timeout
     * does, not the moment the timeout fired.
     */
    override fun invoke() {
        owner.dispatchResult(
            AdLoadResult.AdLoadFailure(
                latency = adapterConfig.timeout,
                adapterLoadError = AdapterLoadError.InitTimeout,
                config = adapterConfig,
            ),
        )
    }
}
