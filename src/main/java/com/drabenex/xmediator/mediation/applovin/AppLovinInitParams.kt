/*
 * Turns a string-keyed configuration map into AppLovin initialization settings, returning either
 * the settings or an InvalidConfiguration load error. The two public factories differ only in the
 * mediation name, version name and logging category they fix. Both hand off to one shared builder,
 * which reads the SDK key and the test and verbose flags and rejects the map when the key is
 * unusable.
 */
package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.applovin.utils.appLovin
import com.drabenex.xmediator.mediation.applovin.utils.max

internal data class AppLovinInitParams(
    val sdkKey: String,
    val isTest: Boolean,
    val isVerbose: Boolean,
    val mediationName: String,
    val versionName: String?,
    val categoryLogging: Category
) {
    companion object {
        fun createFrom(params: Map<String, String>?): Either<AdapterLoadError, AppLovinInitParams> {
            // A null map or a missing mediation_name gives "XMediator" here, but a null map still
            // ends in an error inside createFromParams.
            val mediationName = params?.get("mediation_name") ?: "XMediator"
            return createFromParams(
                params = params,
                mediationName = mediationName,
                versionName = "12.4.0.0",
                Category.appLovin
            )
        }

        /**
         * Any mediation_name in params is ignored; the name is always "max", the version name is
         * null and logging uses the max category.
         */
        fun createFromMAX(params: Map<String, String>?): Either<AdapterLoadError, AppLovinInitParams> {
            return createFromParams(
                params = params,
                mediationName = "max",
                versionName = null,
                Category.max
            )
        }

        private fun createFromParams(
            params: Map<String, String>?,
            mediationName: String,
            versionName: String?,
            categoryLogging: Category
        ): Either<AdapterLoadError, AppLovinInitParams> {
            if (params != null) {
                val sdkKey = params["sdk_key"]
                // String.toBoolean is true only for "true" in any letter case, so "1" or "yes"
                // give false, as does a missing key.
                val test = params["test"]?.toBoolean() ?: false
                val verbose = params["verbose"]?.toBoolean() ?: false
                // Both a missing key and a blank one, such as "  ", are rejected; the check also
                // smart-casts sdkKey to non-null for the constructor.
                if (!sdkKey.isNullOrBlank()) {
                    return success(
                        AppLovinInitParams(
                            sdkKey = sdkKey,
                            isTest = test,
                            isVerbose = verbose,
                            mediationName = mediationName,
                            categoryLogging = categoryLogging,
                            versionName = versionName,
                        )
                    )
                }
            }
            // Reached when the map is null or sdk_key is null or blank; test and verbose values
            // never cause an error.
            return error(AdapterLoadError.InvalidConfiguration)
        }
    }
}
