/*
 * Builds WaterfallLoadedTracker instances that all share the factory's notifier service and time
 * provider. The one-argument overload behaves like the two-argument one called with a null
 * callback.
 */
package com.weldedor.android.xmediator.core.internal

internal class WaterfallLoadedTrackerFactory(
    private val notifierService: NotifierService,
    private val timeProvider: TimeProvider,
) {

    fun createTracker(waterfallLoaded: WaterfallLoaded): WaterfallLoadedTracker {
        return WaterfallLoadedTracker(
            waterfallLoaded = waterfallLoaded,
            notifierService = notifierService,
            timeProvider = timeProvider,
            callback = null
        )
    }

    fun createTracker(
        waterfallLoaded: WaterfallLoaded,
        loadCallback: LoadCallback?
    ): WaterfallLoadedTracker {
        return WaterfallLoadedTracker(
            waterfallLoaded = waterfallLoaded,
            notifierService = notifierService,
            timeProvider = timeProvider,
            callback = loadCallback
        )
    }
}
