// Stand-in: Google Analytics' Tracker (play-services-analytics-impl is not served); see
// GoogleAnalytics.kt. It keeps its settings and sends no hits.
package com.google.android.gms.analytics

class Tracker internal constructor(val configResId: Int) {
    var advertisingIdCollection = false
        private set

    fun enableAdvertisingIdCollection(enabled: Boolean) {
        advertisingIdCollection = enabled
    }
}
