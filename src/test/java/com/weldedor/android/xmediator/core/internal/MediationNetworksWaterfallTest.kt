/*
 * Builds the SDK's ad-loading chain by hand and runs one waterfall of interstitial instances, each
 * naming a mediation network class by its full name. The chain runs from a session manager and
 * network wrapper provider, through an AdControllerFactory, to an adapter loader. The waterfall
 * runs on a worker thread because the networks post work to the main looper, which the test thread
 * keeps idling until the result is done. The result's per-instance events are then reduced to a
 * map from instance id to its load error, so each network's own failure form can be checked.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

/**
 * The waterfall starts each network that its instances name by class, loads through the
 * network's adapter, gets the network's own answer (only Vungle has an ad here), and moves on to
 * the next instance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediationNetworksWaterfallTest {
    /**
     * All three dispatchers are Unconfined, so coroutines continue on whatever thread resumes them
     * instead of switching to pools.
     */
    private val dispatchers = CoroutineDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined)

    /**
     * The id fills both of the first two fields; every other field is the same for all instances,
     * including a 5000 ms latency measure.
     */
    private fun instance(id: String, classname: String, params: Map<String, Any>) = AdapterConfig(
        id, id, classname, params, 1f, LatencyMeasure.fromMillis(5_000), 0, null, MediationMode.MEDIATION, null,
    )

    /**
     * Runs the waterfall off the main thread, while this one runs what the networks post to it.
     */
    private fun run(adType: AdType, vararg instances: AdapterConfig): WaterfallResult {
        // A real activity is set up because the controller factory holds it through a
        // WeakReference and networks may need it to load.
        val application = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sessionManager = SessionManager(RandomUuidProvider(), SystemTimeProvider(), AppVisibilityState(), dispatchers)
        // AdapterLoader resolves the network classes by name; the factory wraps each with stats
        // tracking, consent and a fixed advertising id.
        val wrappers = MediationNetworkWrapperProvider(
            AdapterLoader(),
            MediationNetworkWrapperFactory(dispatchers, StatsTracker(Dispatchers.Unconfined, null, sessionManager), ConsentStoreImpl(0), SystemTimeProvider(),
                object : XIfaProvider { override suspend fun getXIfa() = "xifa" }),
        )
        // Every controller is created for the same request id, the given ad type, and the wrapper
        // provider above.
        val factory = AdControllerFactory("request", application, WeakReference(activity), adType, null, dispatchers, wrappers)
        val waterfall = Waterfall("w", "lifecycle", instances.toList(), null, -1, Long.MAX_VALUE, RefreshPolicy.RefreshDisabled.INSTANCE, null)
        // runWaterfall suspends until the networks answer, and they answer through the main
        // looper. So the waterfall blocks a worker thread while this thread keeps the looper
        // running.
        val result = Executors.newSingleThreadExecutor().submit<WaterfallResult> {
            runBlocking { AdapterLoaderProvider(SystemTimeProvider(), factory, "request").create().runWaterfall(waterfall, waterfall.instances, null) }
        }
        val start = System.nanoTime()
        // The wait lasts at most 60 s (60_000_000_000 ns), idling the main looper every 5 ms.
        while (!result.isDone && System.nanoTime() - start < 60_000_000_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // get() returns the waterfall result, or rethrows a failure of the worker as an
        // ExecutionException.
        return result.get()
    }

    /**
     * Non-failure events map to null; if an instance had several events, the last one's value is
     * kept.
     */
    private fun WaterfallResult.errors() = events.associate { it.information.id to (it as? LoadOutcome.Failure)?.error }

    @Test
    fun eachNetworkFailsInItsOwnTermsAndTheWaterfallMovesOnToTheInstanceThatLoads() {
        val mediation = "com.drabenex.xmediator.mediation"
        val result = run(
            AdType.INTERSTITIAL,
            instance("unity", "$mediation.unity.XMediatorUnityMediationNetwork", mapOf("game_id" to "1234", "placement_id" to "video")),
            instance("ironsource", "$mediation.ironsource.XMediatorIronSourceMediationNetwork", mapOf("app_key" to "key", "instance_id" to "0")),
            instance("mintegral", "$mediation.mintegral.XMediatorMintegralMediationNetwork", mapOf("app_id" to "1", "app_key" to "k", "unit_id" to "u")),
            instance("pangle", "$mediation.pangle.XMediatorPangleMediationNetwork", mapOf("app_id" to "1", "placement_id" to "p")),
            instance("prebid", "$mediation.prebid_mobile.XMediatorPrebidMobileMediationNetwork", mapOf("custom_targeting" to mapOf("bid_adm" to "<div>ad</div>"))),
            instance("fyber", "$mediation.fyber.XMediatorFyberMediationNetwork", mapOf("app_id" to "12345", "spot_id" to "1")),
            instance("applovin", "$mediation.applovin.XMediatorAppLovinMediationNetwork", mapOf("sdk_key" to "k".repeat(86), "zone_id" to "z")),
            instance("vungle", "$mediation.vungle.XMediatorVungleMediationNetwork", mapOf("app_id" to "app", "placement_id" to "itt")),
        )

        // The Vungle instance is last in the list, so its success means every earlier instance was
        // tried and failed.
        assertEquals("vungle", result.successInfo?.config?.id)
        val errors = result.errors()
        // Each network reports no fill in its own shape: a name only, a code with a reason, or a
        // code with a name.
        assertEquals(InstanceError.LoadFailed(errorName = "NO_FILL"), errors["unity"])
        assertEquals(InstanceError.LoadFailed(509, reason = "No ads to show"), errors["ironsource"])
        assertEquals(InstanceError.LoadFailed(3, "NO_FILL"), errors["mintegral"])
        assertEquals(InstanceError.LoadFailed(20001, reason = "no fill"), errors["pangle"])
        // This failure carries no code but both a name and a reason.
        assertEquals(InstanceError.LoadFailed(null, "SDK internal error", "No ad to render"), errors["prebid"])
        // the served SDKs fail as they can't reach their servers
        assertTrue(errors["fyber"] is InstanceError.InitializationFailed)
        assertTrue(errors["applovin"] is InstanceError.LoadFailed)
    }
}
