/*
 * Turns the string params into the values ironSource initialization needs, and fails early when no
 * usable app key is present.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class IronSourceInitParams(
    val applicationContext: Context,
    val appKey: String,
    val mediationName: String
) {
    companion object {
        /**
         * A missing or blank app_key is InvalidConfiguration; mediation_name defaults to
         * "XMediator".
         */
        fun createFrom(applicationContext: Context, params: Map<String, String>): Either<AdapterLoadError, IronSourceInitParams> {
            val appKey = params["app_key"]
            // A key made only of spaces also fails, since isNullOrBlank treats it as blank. Past
            // this check, appKey is a non-null String.
            if (appKey.isNullOrBlank()) return error(AdapterLoadError.InvalidConfiguration)
            return success(IronSourceInitParams(applicationContext, appKey, params["mediation_name"] ?: "XMediator"))
        }
    }
}
