/*
 * Tests of FullscreenAds with a factory that makes recording fake ads and a BackoffTimer built on
 * a Timer the test can inspect. The test plays the network by calling the listener that
 * FullscreenAds handed to each fake ad. It checks the retry delay by reading the timer's remaining
 * time after each simulated failure. Showing is checked through the Either error values, and then
 * through a dismissal that should swap in a fresh ad.
 */
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.core.Either
import com.weldedor.android.xmediator.core.internal.BackoffTimer
import com.weldedor.android.xmediator.core.internal.Policies
import com.weldedor.android.xmediator.core.internal.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A placement's ad is kept loaded: failed loads are retried with growing delays, and a shown ad is
 * replaced by a new one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FullscreenAdsTest {
    /**
     * The fake keeps the listener FullscreenAds gave it so the test can call it, counts load
     * calls, lets the test decide isReady, and records destroy.
     */
    private class Ad(val listener: AutoLoadingFullscreenListener) : FullscreenWrapper<String> {
        override val ad = "ad"
        var loads = 0
        var ready = false
        var destroyed = false

        override fun isReady() = ready
        override fun show(activity: Activity) {}
        override fun load() { loads++ }
        override fun destroy() { destroyed = true }
    }

    private val ads = mutableListOf<Ad>()

    // Steps of an hour: a scheduled retry never runs during the test, its delay stays readable.
    private val timer = Timer(CoroutineScope(Dispatchers.Unconfined), 3_600_000, "p", AppVisibilityState())
    /**
     * Each created ad is appended to `ads`, so the list's size counts how many ads FullscreenAds
     * asked for. The backoff starts at 1000 ms, grows by a factor of 2 and caps at 4000 ms.
     */
    private val fullscreenAds = FullscreenAds<String>(
        { _, listener -> Ad(listener).also { ads += it } },
        { BackoffTimer(Policies.Enabled(1_000, 2f, 4_000), timer) },
    )

    @Test
    fun failedLoadsAreRetriedWithGrowingDelaysUntilOneLoads() {
        // Loading the same placement twice creates only one ad and calls its load once.
        fullscreenAds.load("p")
        fullscreenAds.load("p")
        assertEquals(1, ads.size)
        assertEquals(1, ads[0].loads)

        // Each simulated failure schedules a retry and its delay is read from the timer: 1000,
        // then ×2 to 2000, then 4000, then 8000 capped back to 4000.
        val delays = (1..4).map { ads[0].listener.onFailedToLoad(); timer.remainingTime.get() }
        assertEquals(listOf(1_000L, 2_000L, 4_000L, 4_000L), delays)

        // A successful load resets the backoff, so the next failure waits the initial 1000 ms
        // again.
        ads[0].listener.onLoaded(com.drabenex.xmediator.core.api.entities.LoadResult("w", emptyList(), "l", emptyMap()))
        ads[0].listener.onFailedToLoad()
        assertEquals(1_000L, timer.remainingTime.get())
    }

    @Test
    fun aDismissedAdIsReplacedByANewOneThatLoads() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Showing before any placement was loaded gives NotRequested.
        assertEquals(ShowError.NotRequested, (fullscreenAds.show(activity) as Either.Error).error)
        fullscreenAds.load("p")
        // Showing a placement that was requested but whose ad is not ready gives Loading.
        assertEquals(ShowError.Loading, (fullscreenAds.show("p", activity) as Either.Error).error)

        ads[0].ready = true
        // Once the only ad reports ready, show without a placement id succeeds.
        assertTrue(fullscreenAds.show(activity) is Either.Success)
        ads[0].listener.onDismissed()

        // Dismissal destroys the shown ad, and the factory is asked for a second ad, whose load is
        // called once straight away.
        assertTrue(ads[0].destroyed)
        assertEquals(2, ads.size)
        assertEquals(1, ads[1].loads)
    }
}
