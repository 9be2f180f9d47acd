package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.app.Application
import app.ServerTest
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.SdkTest
import com.weldedor.android.xmediator.core.awaitMain
import com.weldedor.android.xmediator.core.startSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The SDK starts with the configuration of its server (the stand-in), loads a rewarded ad through
 * the waterfall the server gives for its placement (a network without fill, then one that fills),
 * and shows it: the listener hears it shown, its impression with the network, the reward and its
 * end, and the server is notified of the impression.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XMediatorAdsTest : SdkTest() {
    @Test
    fun theSdkStartsAndARewardedAdIsShownWithItsImpressionAndReward() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(InitResult.Success, startSdk(activity))

        val heard = mutableListOf<String>()
        var loaded: LoadResult? = null
        val rewarded = Rewarded.create(activity, "rewarded_main")
        rewarded.listener = object : Rewarded.Listener {
            override fun onLoaded(loadResult: LoadResult) { loaded = loadResult }
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { heard += "failed to load $loadError" }
            override fun onShowed() { heard += "showed" }
            override fun onImpression(impressionData: ImpressionData) { heard += "impression ${impressionData.networkName}" }
            override fun onEarnedReward() { heard += "reward" }
            override fun onFailedToShow(showError: ShowError) { heard += "failed to show $showError" }
            override fun onDismissed() { heard += "dismissed" }
        }
        rewarded.load()
        awaitMain { rewarded.isReady() }
        val instances = loaded!!.instances
        assertEquals(listOf("Unity", "Vungle"), instances.map { it.information.name })
        assertTrue(instances[0] is InstanceResult.Failure)
        assertEquals("Vungle", loaded!!.successResultOrNull()?.networkName)

        rewarded.show(activity)
        awaitMain { "dismissed" in heard }
        assertEquals(listOf("showed", "impression Vungle", "reward", "dismissed"), heard)
        awaitMain { ServerTest.adServer.notifications.any { it["type"].asString == "impression" } }
        assertTrue(ServerTest.adServer.notifications.any { it["type"].asString == "impression" })
    }
}
