/*
 * Pulls the required placement id out of the load parameters and rejects a configuration that
 * lacks one.
 */
package com.drabenex.xmediator.mediation.unity

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal data class UnityLoadParams(
    val placementId: String,
) {
    companion object {
        fun createFrom(params: Map<String, String>): Either<AdapterLoadError, UnityLoadParams> {
            val placementId = params["placement_id"]

            // A missing key, "" or "   " all fall through to InvalidConfiguration; any other text
            // is kept exactly as given.
            return if (!placementId.isNullOrBlank()) {
                success(UnityLoadParams(placementId = placementId))
            } else {
                error(AdapterLoadError.InvalidConfiguration)
            }
        }
    }
}
