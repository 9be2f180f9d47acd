package com.weldedor.android.xmediator.core.banner

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.ServerTest
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.weldedor.android.xmediator.core.api.BannerAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A placement's banner hands its events to the banner listeners, tagged with the placement; its
 * failed loads reach none of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BannerWrapperTest {
    @Test
    fun aBannersClicksReachTheListenersTaggedWithItsPlacementButItsLoadFailuresDoNot() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var initResult: InitResult? = null
        XMediatorAds.startWith(
            activity, "app-key", InitSettings(UserProperties("0"), ConsentInformation(true, null, null, false), null, "1.4.0", false)
        ) { initResult = it }
        repeat(500) { if (initResult == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

        val heard = mutableListOf<String>()
        val notifier = BannerEventNotifier()
        notifier.addListener(object : BannerAds.Listener {
            override fun onLoaded(placementId: String, loadResult: LoadResult) { heard += "loaded $placementId" }
            override fun onClicked(placementId: String) { heard += "clicked $placementId" }
        })
        val banner = Banner.create(activity, "banner-placement", Banner.Size.Phone)
        BannerWrapper(notifier, "banner-placement", banner)

        banner.listener!!.onFailedToLoad(LoadError.NoFill, null)
        banner.listener!!.onClicked()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("clicked banner-placement"), heard)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = ServerTest.startServer()

        @AfterClass
        @JvmStatic
        fun stopServer() = ServerTest.stopServer()
    }
}
