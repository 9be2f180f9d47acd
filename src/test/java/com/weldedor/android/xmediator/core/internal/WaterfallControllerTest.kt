/*
 * Runs whole waterfalls through the SDK's loading path and checks the outcome of each instance.
 * The run helper builds a session manager, a network wrapper provider and an interstitial ad
 * controller factory, all on unconfined dispatchers. It then hands a waterfall of the given
 * instances to the adapter loader and blocks until the result comes back. Each test builds its
 * instances with the instance helper. It reads the winner and the per-instance events from the
 * WaterfallResult. Robolectric supplies the Application that the factory takes.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * A waterfall tries its instances one after another, through the networks that the configuration
 * names by class, until one loads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WaterfallControllerTest {
    /**
     * All three slots are Unconfined, so coroutines the SDK launches start at once in the
     * launching thread instead of being queued on a pool.
     */
    private val dispatchers = CoroutineDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined)

    /**
     * One instance config whose network name is derived from its id, e.g. "b" gives "net-b". The
     * fill flag goes into the params map, and the tests rely on it to decide whether the instance
     * loads.
     */
    private fun instance(id: String, classname: String = TestNetwork::class.java.name, fill: Boolean = false) = AdapterConfig(
        id, "net-$id", classname, mapOf("fill" to fill), 1f, LatencyMeasure.fromMillis(5_000), 0, null, MediationMode.MEDIATION, null,
    )

    /**
     * Builds the whole pipeline afresh on each call, so no session or loader state carries over
     * from one test to the next.
     */
    private fun run(vararg instances: AdapterConfig): WaterfallResult = runBlocking {
        val application = RuntimeEnvironment.getApplication()
        val sessionManager = SessionManager(RandomUuidProvider(), SystemTimeProvider(), AppVisibilityState(), dispatchers)
        val wrappers = MediationNetworkWrapperProvider(
            AdapterLoader(),
            MediationNetworkWrapperFactory(dispatchers, StatsTracker(Dispatchers.Unconfined, null, sessionManager), ConsentStoreImpl(0), SystemTimeProvider(),
                object : XIfaProvider { override suspend fun getXIfa() = "xifa" }),
        )
        // The request id "request" is the same one given to AdapterLoaderProvider below, and the
        // activity reference is empty.
        val factory = AdControllerFactory("request", application, WeakReference(null), AdType.INTERSTITIAL, null, dispatchers, wrappers)
        // Refresh is disabled, and the same instance list is passed again to runWaterfall as the
        // instances to try.
        val waterfall = Waterfall("w", "lifecycle", instances.toList(), null, -1, Long.MAX_VALUE, RefreshPolicy.RefreshDisabled.INSTANCE, null)
        AdapterLoaderProvider(SystemTimeProvider(), factory, "request").create().runWaterfall(waterfall, waterfall.instances, null)
    }

    @Test
    fun instancesAreTriedInOrderAndTheFirstThatLoadsWins() {
        // "a" has no fill, while "b" and "c" have fill. "a" fails and "b" wins, so "c" is never
        // tried.
        val result = run(instance("a"), instance("b", fill = true), instance("c", fill = true))

        assertEquals("b", result.successInfo?.config?.id)
        // Every instance still gets exactly one event, in waterfall order, including those after
        // the winner, which are reported as Unused.
        assertEquals(listOf("a", "b", "c"), result.events.map { it.information.id })
        assertTrue(result.events[0] is LoadOutcome.Failure)
        assertTrue(result.events[1] is LoadOutcome.Success)
        assertTrue(result.events[2] is LoadOutcome.Unused)
    }

    @Test
    fun aNetworkMissingFromTheAppFailsItsInstanceAndWithoutFillNothingLoads() {
        // "a" names a class the classpath lacks, so it fails with InvalidClassname. "b" loads
        // without fill and fails with NO_FILL, which leaves no winner.
        val result = run(instance("a", classname = "com.example.MissingNetwork"), instance("b"))

        assertNull(result.successInfo)
        assertEquals(InstanceError.InvalidClassname, (result.events[0] as LoadOutcome.Failure).error)
        assertEquals(InstanceError.LoadFailed(errorName = "NO_FILL"), (result.events[1] as LoadOutcome.Failure).error)
    }
}
