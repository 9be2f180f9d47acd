/*
 * PlayMode.parse turns a play-method string into a Mode and checks AppUtils.areAdsDisabled on
 * every call. When ads are disabled, the ad-based methods switch to their ADS_DISABLE variants.
 */
package com.galvibex.android.app.common

import app.util.AppUtils

class PlayMode {

    companion object Parser {
        fun parse(method: String) : PlayMode.Mode {
            val isAdsDisabled: Boolean = AppUtils.areAdsDisabled()

            // For example, "ads+tickets" with ads disabled gives TICKETS_AND_ADS_DISABLE.
            return when(method) {
                "ads" -> {
                    if (isAdsDisabled) {
                        PlayMode.Mode.ADS_DISABLE
                    }
                    else {
                        PlayMode.Mode.ADS
                    }
                }
                "tickets" -> {
                    PlayMode.Mode.TICKETS
                }
                "ads+tickets" -> {
                    if (isAdsDisabled) {
                        PlayMode.Mode.TICKETS_AND_ADS_DISABLE
                    }
                    else {
                        PlayMode.Mode.TICKETS_AND_ADS
                    }
                }
                else -> {
                    // Matching is exact and case-sensitive, so an unrecognized string such as
                    // "Ads" yields FREE.
                    PlayMode.Mode.FREE
                }
            }
        }
    }

    enum class Mode {
        FREE,
        ADS,
        ADS_DISABLE,
        TICKETS,
        TICKETS_AND_ADS,
        TICKETS_AND_ADS_DISABLE
    }
}
