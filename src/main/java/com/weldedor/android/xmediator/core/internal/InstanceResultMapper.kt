/*
 * Converts load outcomes into per-instance report records and instance errors into short labels.
 * toAdapterLoadResults keeps only timed outcomes. It takes the sub-network and creative id from
 * successes, and builds the error reason from failures through toErrorLabel.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError

/**
 * Outcomes that are not TimedOutcome are dropped. A timed outcome that is neither Success nor
 * Failure gets null adapter fields and a null reason.
 */
internal fun List<LoadOutcome>.toAdapterLoadResults(): List<AdapterLoadResult> =
    this
        .filterIsInstance<LoadOutcome.TimedOutcome>()
        .map { outcome ->
            val adapterInfo = if (outcome is LoadOutcome.Success) outcome.adapterLoadInfo else null
            val errorReason = if (outcome is LoadOutcome.Failure) outcome.error.toErrorLabel() else null

            AdapterLoadResult(
                ad_network = outcome.information.name,
                ad_instance_id = outcome.information.id,
                ad_network_instance_id = adapterInfo?.subNetwork,
                load_ad_unit_latency_ms = outcome.latency.inWholeMilliseconds,
                creative_id = adapterInfo?.creativeId,
                error_reason = errorReason
            )
        }

internal fun InstanceError.toErrorLabel(): String =
    when (val error = this) {
        is InstanceError.LoadFailed -> when {
            // For example, adapterCode 3 with errorName NO_FILL gives "3_NO_FILL", and the code
            // alone gives "3". When both are null, the elvis operator yields "network".
            error.adapterCode != null && error.errorName != null ->
                "${error.adapterCode}_${error.errorName}"

            error.adapterCode != null -> error.adapterCode.toString()
            else -> error.errorName
        } ?: "network"

        InstanceError.InitTimeout -> "init_timeout"
        InstanceError.Timeout -> "timeout"
        InstanceError.InitializationFailed -> "init"
        is InstanceError.InvalidConfiguration -> "config"
        InstanceError.InvalidClassname -> "classname"
        InstanceError.UnsupportedType -> "unsupported"
        is InstanceError.Skipped -> "skipped"
        InstanceError.ReinitializationUnsupported -> "reinit"
        InstanceError.Unexpected -> "unexpected"
    }
