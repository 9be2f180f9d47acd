// Stand-in: Prebid Mobile (org.prebid.mobile, not served), the members the mediation adapters
// call, under the one-letter names the adapters use. Prebid renders a bid's creative (adm);
// the renderer is not rebuilt here: the controllers and views answer that they have no ad to
// render (AdException), so nothing is ever shown. The SDK settings are kept as set.
package org.prebid.mobile

object PrebidMobile {
    enum class VastMediaSelectionStrategy { LOW_QUALITY, MEDIUM_QUALITY, HIGH_QUALITY, HIGH_LIMITED_QUALITY }

    enum class LogLevel { NONE, DEBUG }

    /** COPPA applies. */
    var a = false

    var d = VastMediaSelectionStrategy.LOW_QUALITY

    /** Banner timeout, in milliseconds. */
    var e = 6000

    var logLevel = LogLevel.NONE
        private set

    fun h(level: LogLevel) {
        logLevel = level
    }
}
