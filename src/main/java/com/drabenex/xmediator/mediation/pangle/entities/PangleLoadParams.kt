/*
 * Validates the map for one ad load, yielding the placement id with freshly read consent, or
 * logging the map and returning InvalidConfiguration.
 */
package com.drabenex.xmediator.mediation.pangle.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.utils.pangle

internal data class PangleLoadParams(
    val placementId: String,
    val consent: Consent
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, PangleLoadParams> {
            val placementId = params["placement_id"] as? String
            // Called on every load, so each load gets current consent flags while the companion
            // values stay as first set.
            val consent = Consent.createFrom(params)

            // A missing, non-String, empty or whitespace-only placement_id fails.
            return if (!placementId.isNullOrBlank()) {
                success(PangleLoadParams(placementId, consent))
            } else {
                XMediatorLogger.error(Category.pangle) { "PangleLoadParams: error on $params" }
                error(AdapterLoadError.InvalidConfiguration)
            }
        }
    }
}
