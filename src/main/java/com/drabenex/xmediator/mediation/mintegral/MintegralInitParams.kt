/*
 * Builds Mintegral init params from the mediation params, requiring a non-blank app_id and
 * app_key.
 */
package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class MintegralInitParams(
    val appId: String,
    val appKey: String,
    val consent: Consent
) {
    companion object {
        fun createFrom(params: Map<String, Any>): Either<AdapterLoadError, MintegralInitParams> {
            val appId = params["app_id"] as? String
            val appKey = params["app_key"] as? String
            // Consent is parsed before validation, so its companion caching takes effect even when
            // this returns InvalidConfiguration.
            val consent = Consent.createFrom(params)

            return when {
                // Missing, non-String or whitespace-only values all fail here.
                appId.isNullOrBlank() || appKey.isNullOrBlank() -> error(AdapterLoadError.InvalidConfiguration)
                else -> success(
                    MintegralInitParams(appId = appId, appKey = appKey, consent = consent)
                )
            }
        }
    }
}
