/*
 * Turns the raw network configuration map into typed Unity init parameters, failing with
 * InvalidConfiguration unless a non-blank game id is present.
 */
package com.drabenex.xmediator.mediation.unity

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal data class UnityInitParams(
    val gameId: String,
    val isTest: Boolean,
    val isVerbose: Boolean,
    val unityFullscreenUniqueRequestIdEnabled: Boolean,
) {
    companion object {
        fun createFrom(params: Map<String, Any>?): Either<AdapterLoadError, UnityInitParams> {
            if (params != null) {
                // Any value type is accepted through toString, so a numeric 12345 becomes "12345".
                val gameId = params["game_id"]?.toString()
                // A null string gives false, and only "true" in any letter case gives true; for
                // example "TRUE" gives true, while "1" or a missing key give false.
                val test = params["test"]?.toString().toBoolean()
                val verbose = params["verbose"]?.toString().toBoolean()
                val fullscreenUniqueRequestIdEnabled =
                    params["adapter_unity_fullscreen_unique_request_id"]
                        ?.toString()
                        .toBoolean()

                if (!gameId.isNullOrBlank()) {
                    return success(
                        UnityInitParams(
                            gameId = gameId,
                            isTest = test,
                            isVerbose = verbose,
                            unityFullscreenUniqueRequestIdEnabled = fullscreenUniqueRequestIdEnabled,
                        ),
                    )
                }
            }

            // Reached both when the map is null and when the game id is missing or blank.
            return error(AdapterLoadError.InvalidConfiguration)
        }
    }
}
