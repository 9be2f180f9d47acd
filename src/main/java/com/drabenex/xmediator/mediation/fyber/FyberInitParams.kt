/*
 * Builds Fyber initialization parameters from a loosely typed map, or returns an
 * InvalidConfiguration error when the app id is unusable.
 */
package com.drabenex.xmediator.mediation.fyber

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class FyberInitParams(
    val appId: String,
    val resetConsent: Boolean,
    val consent: Consent
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError.InvalidConfiguration, FyberInitParams> {
            val appId = params["app_id"]?.toString()
            // Any value whose string form equals "true", ignoring case, gives true, so "TRUE"
            // becomes true; "yes", a missing key or a null value give false.
            val resetConsent = params["reset_consent"]?.toString()?.toBoolean() ?: false
            val consent = Consent.createFrom(params)

            return when {
                // A null, empty or whitespace-only app_id is rejected even though consent was
                // already parsed. Non-string values are accepted through toString, so 12345
                // becomes "12345".
                appId.isNullOrBlank() -> AdapterLoadError.InvalidConfiguration.error()
                else -> FyberInitParams(appId, resetConsent, consent).success()
            }
        }
    }
}
