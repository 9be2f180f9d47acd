package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.utils.HostSupplier
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Without its server the SDK starts with an error, and ads fail to load the way its own code
 * fails: a request failure, never a crash.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XMediatorAdsTest {
    private fun awaitMain(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun withoutItsServerTheSdkStartsWithAnErrorAndAdsFailToLoad() {
        // A port of this machine that nothing listens on.
        HostSupplier.host = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        var initResult: InitResult? = null
        XMediatorAds.startWith(
            activity, "app-key", InitSettings(UserProperties("0"), ConsentInformation(true, null, null, false), null, "1.4.0", false)
        ) { initResult = it }
        awaitMain { initResult != null }
        assertEquals(InitResult.Error.RequestFailed, initResult)

        var failure: LoadError? = null
        val interstitial = Interstitial.create(activity, "placement")
        interstitial.listener = object : Interstitial.Listener {
            override fun onLoaded(loadResult: LoadResult) {}
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { failure = loadError }
            override fun onFailedToShow(showError: ShowError) {}
            override fun onShowed() {}
            override fun onDismissed() {}
        }
        interstitial.load()
        awaitMain { failure != null }
        assertTrue(failure is LoadError.RequestFailed)
        assertFalse(interstitial.isReady())

        val showErrors = mutableListOf<Pair<String, ShowError>>()
        XMediatorAds.interstitial.addListener(object : InterstitialAds.Listener {
            override fun onLoaded(placementId: String, loadResult: LoadResult) {}
            override fun onFailedToShow(placementId: String, showError: ShowError) { showErrors += placementId to showError }
            override fun onShowed(placementId: String) {}
            override fun onDismissed(placementId: String) {}
        })
        XMediatorAds.interstitial.load("placement")
        assertFalse(XMediatorAds.interstitial.isReady())
        XMediatorAds.interstitial.show("placement", activity)
        awaitMain { showErrors.isNotEmpty() }
        assertEquals(listOf("placement" to ShowError.Loading), showErrors)
    }
}
