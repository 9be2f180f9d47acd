package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * Result of one adapter load attempt. Both variants keep the latency and config, so either can be
 * turned into a LoadOutcome event.
 */
internal sealed class AdLoadResult {

    data class AdLoadSuccess(
        val latency: LatencyMeasure,
        val adapter: Loadable,
        val adapterLoadInfo: AdapterLoadInfo,
        val config: AdapterConfig,
    ) : AdLoadResult() {
        override fun toString(): String {
            return "Success(latency=$latency, adapter=$adapter, adapterLoadInfo=$adapterLoadInfo, config=$config)"
        }

        /**
         * Duration is reported in milliseconds from the measured latency. Adapter info comes from
         * the config.
         */
        fun toSuccessEvent(): LoadOutcome.Success {
            return LoadOutcome.Success(
                information = config.information(),
                latency = latency.millis(),
                adapterLoadInfo = adapterLoadInfo,
            )
        }
    }

    data class AdLoadFailure(val latency: LatencyMeasure, val adapterLoadError: AdapterLoadError, val config: AdapterConfig) :
        AdLoadResult() {
        override fun toString(): String {
            return "Failure(latency=$latency, adapterLoadError=$adapterLoadError, config=$config)"
        }

        /**
         * The raw adapter error is passed through AdapterErrorMapper, so the event carries the
         * mapped error.
         */
        fun toFailureEvent(): LoadOutcome.Failure {
            return LoadOutcome.Failure(
                information = config.information(),
                latency = latency.millis(),
                error = AdapterErrorMapper.map(adapterLoadError),
            )
        }
    }
}
