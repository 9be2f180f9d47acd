package com.weldedor.android.xmediator.core.debuggingsuite

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.InitResult
import com.weldedor.android.xmediator.core.SdkTest
import com.weldedor.android.xmediator.core.awaitMain
import com.weldedor.android.xmediator.core.startSdk
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.AppInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.internal.DependencyContainer
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Once the SDK has started with its server's configuration (the stand-in turns the debugging suite
 * on and makes the device a test device), the suite's integration report shows the app and the
 * adapters of the configured networks, and its event viewer lists the events of an ad's load.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebuggingSuiteTest : SdkTest() {
    /** What the flow last gave, as a screen of the suite shows it. */
    private fun <T> latest(flow: Flow<T>) = AtomicReference<T>().also { last ->
        CoroutineScope(Dispatchers.IO).launch { flow.collect { last.set(it) } }
    }

    @Test
    fun afterTheStartTheSuiteShowsTheAppTheNetworksAdaptersAndTheEventsOfAnAd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(InitResult.Success, startSdk(activity))

        val report = DependencyContainer.createIntegrationReportContract()
        val appInfo = latest<AppInfoUI>(report.appInfoUI)
        val networks = latest<NetworkInfo>(report.networkInfo)
        awaitMain { appInfo.get()?.bundleId == activity.packageName && networks.get() is NetworkInfo.Success }
        assertEquals("1.51.0", appInfo.get().sdkVersion)
        val adapters = networks.get() as NetworkInfo.Success
        assertEquals(emptyList<NetworkStatus.MissingAdapter>(), adapters.missingAdapters)
        assertEquals(setOf("Unity", "Vungle"), adapters.successAdapters.map { it.name }.toSet())
        assertEquals("Unknown", adapters.successAdapters.first { it.name == "Vungle" }.adapterVersion)

        val events = latest<List<ViewerEvent>>(DependencyContainer.createEventViewerViewModel().latestEvents)
        val rewarded = Rewarded.create(activity, "rewarded_main")
        rewarded.load()
        awaitMain { events.get().orEmpty().any { it.placementId == "rewarded_main" && it.type == ViewerEvent.Type.MatchedRequest } }
        val matched = events.get().first { it.placementId == "rewarded_main" && it.type == ViewerEvent.Type.MatchedRequest }
        assertEquals("Vungle", matched.loadResult!!.findCmpInstance()!!.information.name)
    }
}
