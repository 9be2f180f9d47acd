/*
 * Robolectric tests of banners after startSdk has run against the servers that SdkTest starts for
 * the class. The first test puts a BannerWrapper between a Banner and a BannerEventNotifier, then
 * calls the banner's listener by hand to see which events reach the notifier's listeners. The
 * second test loads two banners on the same placement, attaches only one to the activity, and
 * steps the main looper's clock. This shows that only the attached banner produces an impression,
 * and that the server is notified of it.
 */
package com.weldedor.android.xmediator.core.banner

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.ServerTest
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.api.BannerAds
import com.weldedor.android.xmediator.core.SdkTest
import com.weldedor.android.xmediator.core.awaitMain
import com.weldedor.android.xmediator.core.startSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A placement's banner hands its events to the banner listeners, tagged with the placement; its
 * failed loads reach none of them. A banner's impression comes from its viewability.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BannerWrapperTest : SdkTest() {
    @Test
    fun aBannersClicksReachTheListenersTaggedWithItsPlacementButItsLoadFailuresDoNot() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        startSdk(activity)

        val heard = mutableListOf<String>()
        val notifier = BannerEventNotifier()
        notifier.addListener(object : BannerAds.Listener {
            override fun onLoaded(placementId: String, loadResult: LoadResult) { heard += "loaded $placementId" }
            override fun onClicked(placementId: String) { heard += "clicked $placementId" }
        })
        val banner = Banner.create(activity, "banner-placement", Banner.Size.Phone)
        // The wrapper is not kept; the test relies on its constructor installing itself as the
        // banner's listener, which the `listener!!` calls below need.
        BannerWrapper(notifier, "banner-placement", banner)

        // The listener is driven directly, so no network load happens; the failure and the click
        // are simulated events.
        banner.listener!!.onFailedToLoad(LoadError.NoFill, null)
        banner.listener!!.onClicked()
        // Idling runs whatever the notifier posted to the main looper before the recorded list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // The no-fill failure left no entry, and the click arrived tagged with the placement id
        // the wrapper was built with.
        assertEquals(listOf("clicked banner-placement"), heard)
    }

    /**
     * The stand-in's Vungle banner never reports an impression of its own; the banner on screen
     * makes one once it has been seen for the viewability config's time (DEFAULT: 1 s), the
     * server hears of it, and a banner never put on screen makes none.
     */
    @Test
    fun aBannerOnScreenMakesItsImpressionFromItsViewabilityAndOneOffScreenNone() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        startSdk(activity)

        val heard = mutableListOf<String>()
        // Both banners use the same placement; the name only tags the entries each listener
        // records.
        fun banner(name: String) = Banner.create(activity, "banner_main", Banner.Size.Phone).apply {
            listener = object : Banner.Listener {
                override fun onLoaded(loadResult: LoadResult) { heard += "$name loaded" }
                override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { heard += "$name failed to load $loadError" }
                override fun onImpression(impressionData: ImpressionData) { heard += "$name impression ${impressionData.networkName}" }
            }
        }
        val onScreen = banner("on screen")
        val offScreen = banner("off screen")
        // Only this banner's view is attached to the activity's window; the other banner's view is
        // never attached, so it cannot become visible.
        activity.setContentView(onScreen.view)
        onScreen.load()
        offScreen.load()
        // Loads finish on other threads, so this polls for up to 1000 rounds of 20 ms, about 20 s;
        // once both loads are recorded the remaining rounds do nothing.
        repeat(1000) { if (!heard.containsAll(listOf("on screen loaded", "off screen loaded"))) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        // idleFor moves the paused main looper's clock forward, so scheduled viewability checks
        // run in order; stepping in 50 ms slices means 900 ms is 18 steps.
        fun advance(millis: Long) = repeat((millis / 50).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        // 900 ms is still short of the 1 s viewability time, so at this point only the two loads
        // may have been heard.
        advance(900)
        assertEquals(setOf("on screen loaded", "off screen loaded"), heard.toSet())

        // Another 60 steps bring the total to 3.9 s, well past the threshold, yet only the
        // attached banner reports an impression.
        advance(3_000)
        assertEquals(listOf("on screen impression Vungle"), heard.filter { "impression" in it })
        // The impression notification reaches the server from another thread, so it is polled
        // while the main looper keeps running.
        awaitMain { ServerTest.adServer.notifications.any { it["type"].asString == "impression" } }
        assertTrue(ServerTest.adServer.notifications.any { it["type"].asString == "impression" })
    }
}
