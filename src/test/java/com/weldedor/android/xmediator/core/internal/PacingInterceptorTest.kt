package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.utils.XMediatorToggles
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * While the server paces a placement, its waterfall requests are answered on the device (801)
 * without reaching the server, until the pacing time is over.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PacingInterceptorTest {
    private var now = 1_000L
    private var serverCalls = 0

    /** The server: it paces placement p for 500 ms on each answer. */
    private val server = Interceptor { chain ->
        serverCalls++
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .header("x3m-pacing", "500").header("x3m-placement-id", "p").body("{}".toResponseBody()).build()
    }

    private val client = OkHttpClient.Builder()
        .addInterceptor(PacingInterceptor(XMediatorConfig, PlacementExpirationTracker(currentTime = { now })))
        .addInterceptor(server)
        .build()

    private fun waterfallRequest(placementId: String) = client.newCall(
        Request.Builder().url("http://localhost/xmediator/waterfall").header("x3m-placement-id", placementId).build()
    ).execute().use { it.code }

    /** The toggles of the SDK that an earlier test started in this process, given back after each test. */
    private val inForce = XMediatorToggles.all

    @Before
    fun pacingOn() {
        XMediatorToggles.setInternalToggles(listOf("xmediator_x3m_waterfall_pacing_enabled"))
    }

    @After
    fun togglesBack() {
        XMediatorToggles.setInternalToggles(inForce)
    }

    @Test
    fun aPacedPlacementIsAnsweredOnTheDeviceUntilItsPacingEnds() {
        assertEquals(200, waterfallRequest("p"))
        now += 499
        assertEquals(801, waterfallRequest("p"))
        assertEquals(200, waterfallRequest("other"))
        now += 1
        assertEquals(200, waterfallRequest("p"))
        assertEquals(3, serverCalls)
    }

    @Test
    fun withPacingOffEveryRequestReachesTheServer() {
        XMediatorToggles.setInternalToggles(emptyList())
        waterfallRequest("p")
        waterfallRequest("p")
        assertEquals(2, serverCalls)
    }
}
