/*
 * Validates the map used to set up the Pangle adapter, returning either the parsed app id, debug
 * flag and consent or an InvalidConfiguration error after logging the map.
 */
package com.drabenex.xmediator.mediation.pangle.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.utils.pangle

internal data class PangleInitParams(
    val appId: String,
    val debug: Boolean,
    val consent: Consent
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, PangleInitParams> {
            val appId = params["app_id"] as? String
            // Any value whose text reads "true" in any case enables debug; a missing key gives
            // "null", so false.
            val debug = params["test"].toString().toBoolean()
            // Consent is read before validation, so its shared companion values are filled even
            // when app_id is rejected.
            val consent = Consent.createFrom(params)

            return if (!appId.isNullOrBlank()) {
                success(PangleInitParams(appId, debug, consent))
            } else {
                XMediatorLogger.error(Category.pangle) { "PangleInitParams: error on $params" }
                error(AdapterLoadError.InvalidConfiguration)
            }
        }
    }
}
