// Stand-in: Google Analytics for Android (play-services-analytics-impl is not served), the
// members AppController calls. An analytics service is not rebuilt here: the instance and its
// trackers keep the settings the app gives them and send no hits.
package com.google.android.gms.analytics

import android.app.Application
import android.content.Context

class GoogleAnalytics private constructor() {
    var autoActivityReports = false
        private set

    fun enableAutoActivityReports(application: Application) {
        autoActivityReports = true
    }

    /** A tracker configured by the given XML resource (R.xml.app_tracker). */
    fun newTracker(configResId: Int) = Tracker(configResId)

    companion object {
        private val instance = GoogleAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
