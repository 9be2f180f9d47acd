/*
 * Turns a loosely typed parameter map into the typed settings needed to load one Fyber ad. The
 * result is either those settings or an invalid-configuration error.
 */
package com.drabenex.xmediator.mediation.fyber

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class FyberLoadParams(
    val spotId: String,
    val keywords: String?,
    val muteVideo: Boolean?,
    val consent: Consent
) {
    companion object {
        private const val ParamNameSpotId = "spot_id"
        private const val ParamNameKeywords = "keywords"
        private const val ParamNameMuteVideo = "mute_video"

        /**
         * Values are read through toString, so any type is accepted. mute_video is true only for
         * text equal to "true" in any case, so "1" gives false, and a missing key gives null.
         */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, FyberLoadParams> {
            val spotId = params[ParamNameSpotId]?.toString()
            val keywords = params[ParamNameKeywords]?.toString()
            val muteVideo = params[ParamNameMuteVideo]?.toString()?.toBoolean()
            val consent = Consent.createFrom(params)

            // Only spot_id is checked here. A missing, empty or whitespace-only value such as " "
            // yields InvalidConfiguration.
            return if (spotId != null && spotId.isNotBlank()) {
                success(FyberLoadParams(spotId, keywords, muteVideo, consent))
            } else {
                error(AdapterLoadError.InvalidConfiguration)
            }
        }
    }
}
