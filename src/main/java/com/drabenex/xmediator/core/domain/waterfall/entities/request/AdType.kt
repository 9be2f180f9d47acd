/*
 * Enumerates ad formats, each with a short code and a readable name; from maps a code back to its
 * constant.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request

internal enum class AdType(val value: String, val longName: String) {
    BANNER("ban", "Banner"),
    INTERSTITIAL("itt", "Interstitial"),
    REWARDED("rew", "Rewarded");

    companion object {
        /**
         * Matches the exact, case-sensitive code, e.g. "rew" gives REWARDED, while "REW" or any
         * other string throws IllegalStateException.
         */
        fun from(value: String): AdType {
            return when (value) {
                BANNER.value -> BANNER
                INTERSTITIAL.value -> INTERSTITIAL
                REWARDED.value -> REWARDED
                else -> error("Unknown AdType: $value")
            }
        }
    }
}
