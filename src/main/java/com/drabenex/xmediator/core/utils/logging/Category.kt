package com.drabenex.xmediator.core.utils.logging

/**
 * Tags a log line; remote log configs allow categories by value. Categories of one part of the SDK
 * are declared beside it as extensions of the companion.
 */
data class Category(val value: String) {
    companion object {
        val default = Category("XMEDIATOR")
        val initialization = Category("INITIALIZATION")
        val waterfall = Category("WATERFALL")
        val adInstance = Category("AD-INSTANCE")
        val banner = Category("BANNER")
        val pacing = Category("PACING")
        val prebid = Category("PREBID")
        val consent = Category("CONSENT")
    }
}
