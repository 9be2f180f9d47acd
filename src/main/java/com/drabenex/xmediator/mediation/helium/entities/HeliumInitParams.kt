/*
 * Builds the SDK start-up settings from a loosely typed configuration map. The companion factory
 * returns either a complete value or an InvalidConfiguration error. Consent parsing is delegated
 * to Consent.createFrom.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.utils.helium

data class HeliumInitParams(
    val appId: String,
    val appSignature: String,
    val test: Boolean,
    val verbose: Boolean,
    val consent: Consent
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, HeliumInitParams> {
            // A value that is not a String casts to null, so it is treated like a missing key.
            val appId = params["app_id"] as? String
            val appSignature = params["app_signature"] as? String
            // Any value is stringified before the case-insensitive check, so true or "TRUE" gives
            // true, while a missing key becomes "null" and gives false.
            val test = params["test"].toString().toBoolean()
            val verbose = params["verbose"].toString().toBoolean()
            val consent = Consent.createFrom(params)

            // Only the id and signature are mandatory; a blank string fails like null, and the
            // whole map is logged.
            return if (appId.isNullOrBlank() || appSignature.isNullOrBlank()) {
                XMediatorLogger.error(Category.helium) { "HeliumInitParams: error on $params" }
                AdapterLoadError.InvalidConfiguration.error()
            } else {
                HeliumInitParams(
                    appId = appId,
                    appSignature = appSignature,
                    test = test,
                    verbose = verbose,
                    consent = consent
                ).success()
            }
        }
    }
}
