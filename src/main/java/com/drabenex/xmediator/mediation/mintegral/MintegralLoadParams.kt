/*
 * Parses a loosely typed parameter map into typed Mintegral load settings. The request is rejected
 * when no usable unit id is present. Only unit_id is required, and any value with the wrong type
 * is treated as absent rather than as an error.
 */
package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class MintegralLoadParams constructor(
    val unitId: String,
    val placementId: String?,
    val rewardId: String,
    val bidToken: String?,
    val consent: Consent
) {
    companion object {
        fun createFrom(params: Map<String, Any>): Either<AdapterLoadError, MintegralLoadParams> {
            val unitId = params["unit_id"] as? String
            val placementId = params["placement_id"] as? String
            // A missing or non-string reward_id becomes an empty string, so rewardId is never
            // null, unlike placementId and bidToken.
            val rewardId = (params["reward_id"] as? String).orEmpty()
            val bidToken = params["bid_token"] as? String
            val consent = Consent.createFrom(params)
            // A blank unit_id such as "  " is rejected exactly like a missing one; this check is
            // also what keeps the !! below from ever throwing.
            return if (unitId.isNullOrBlank().not()) {
                success(
                    MintegralLoadParams(
                        unitId = unitId!!,
                        placementId = placementId,
                        rewardId = rewardId,
                        bidToken = bidToken,
                        consent = consent,
                    )
                )
            } else {
                error(AdapterLoadError.InvalidConfiguration)
            }
        }
    }
}
