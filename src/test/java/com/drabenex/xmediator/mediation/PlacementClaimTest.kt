/*
 * Checks that two ad networks refuse a second concurrent load of the same placement or instance
 * id, and release the id once the loading adapter is destroyed. Each test initializes its network,
 * then creates three interstitial adapters for one id through loadThree. loadThree loads them in a
 * fixed order: the first, then the second while the first still holds the id, then the third after
 * the first is destroyed. The first and third loads are expected to fail with the network's own
 * no-fill error, and only the second with ALREADY_LOADED.
 */
package com.drabenex.xmediator.mediation

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.ironsource.XMediatorIronSourceMediationNetwork
import com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * A placement (Unity) or instance id (ironSource) is loaded by one adapter at a time: another one
 * fails at once with ALREADY_LOADED until the holder is destroyed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlacementClaimTest {
    /**
     * The listener must be set before load(), and the result is read as soon as load() returns. So
     * only a failure reported synchronously, within the call, is seen here; otherwise this returns
     * null.
     */
    private fun load(adapter: InterstitialAdapter): AdapterLoadError? {
        var failure: AdapterLoadError? = null
        adapter.loadListener = object : LoadableListener {
            override fun onLoaded(loadInfo: AdapterLoadInfo) = Unit
            override fun onFailedToLoad(error: AdapterLoadError) {
                failure = error
            }
        }
        adapter.load()
        return failure
    }

    /**
     * Loads a first and a second adapter, destroys the first, and loads a third.
     */
    private fun loadThree(create: suspend () -> Either<AdapterLoadError, InterstitialAdapter>): List<AdapterLoadError?> = runBlocking {
        // All three adapters exist before any load. The only step between the second and third
        // load is therefore the destroy of the first.
        val first = (create() as Either.Success).value
        val second = (create() as Either.Success).value
        val third = (create() as Either.Success).value
        // listOf evaluates its arguments in order, so the first adapter loads and holds the id
        // before the second tries.
        val errors = listOf(load(first), load(second))
        // The third load's outcome shows whether this destroy released the id.
        first.destroy()
        errors + load(third)
    }

    @Test
    fun unityPlacementIsHeldUntilItsAdapterIsDestroyed() {
        val application = RuntimeEnvironment.getApplication()
        val network = XMediatorUnityMediationNetwork()
        val activity = WeakReference<Activity>(null)
        // The network is initialized with a game id before any adapter is created, and all three
        // adapters come from this one network instance.
        runBlocking { network.initialize(mapOf("game_id" to "1"), application, activity) }
        val errors = loadThree { network.createInterstitialAdapter(mapOf("placement_id" to "claimed"), application, activity) }

        // Unity's failures are compared by errorName. Every entry is cast to RequestFailed, so a
        // null (no failure reported) or another error type makes the test throw instead of
        // comparing.
        assertEquals(listOf("NO_FILL", "ALREADY_LOADED", "NO_FILL"), errors.map { (it as AdapterLoadError.RequestFailed).errorName })
    }

    @Test
    fun ironSourceInstanceIsHeldUntilItsAdapterIsDestroyed() {
        val application = RuntimeEnvironment.getApplication()
        val network = XMediatorIronSourceMediationNetwork()
        // ironSource gets a real activity that has gone through Robolectric setup, unlike the
        // empty reference the Unity test passes.
        val activity = WeakReference(Robolectric.buildActivity(Activity::class.java).setup().get())
        runBlocking { network.initialize(mapOf("app_key" to "key"), application, activity) }
        val errors = loadThree { network.createInterstitialAdapter(mapOf("instance_id" to "3"), application, activity) }

        // ironSource's failures are compared by their reason text rather than by errorName.
        assertEquals(listOf("No ads to show", "ALREADY_LOADED", "No ads to show"), errors.map { (it as AdapterLoadError.RequestFailed).reason })
    }
}
