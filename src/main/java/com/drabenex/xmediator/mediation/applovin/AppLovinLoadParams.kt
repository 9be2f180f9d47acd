/*
 * Reads zone_id from the load configuration map and wraps it, or returns InvalidConfiguration when
 * the key is absent.
 */
package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal data class AppLovinLoadParams(val zoneId: String) {
    companion object {
        fun createFrom(params: Map<String, String>): Either<AdapterLoadError, AppLovinLoadParams> {
            val zoneId = params["zone_id"]

            // Only a missing key is rejected; unlike sdk_key in the init params, an empty or blank
            // zone_id is accepted.
            return if (zoneId == null) {
                error(AdapterLoadError.InvalidConfiguration)
            } else {
                success(AppLovinLoadParams(zoneId))
            }
        }
    }
}
