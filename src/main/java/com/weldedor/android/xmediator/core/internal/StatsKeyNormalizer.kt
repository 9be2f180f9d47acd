package com.weldedor.android.xmediator.core.internal

/**
 * Maps cpm and impression count keys to their "bta" form; other keys are returned unchanged.
 *
 * Example: "hist_cpm_last" -> "bta_hist_cpm".
 */
internal object StatsKeyNormalizer {
    fun normalize(key: String): String = when {
        // cpm_last is checked first, so a key with both parts maps to a cpm key; "hist_" anywhere
        // adds "_hist".
        key.contains("cpm_last") -> {
            val hist = if (key.contains("hist_")) "_hist" else ""
            "bta${hist}_cpm"
        }
        key.contains("impression_count") -> {
            val hist = if (key.contains("hist_")) "_hist" else ""
            "bta${hist}_count"
        }
        else -> key
    }
}
