/*
 * Feeds hand-built parameter maps and a reflective MaxAd proxy into the adapters' parsing
 * functions, and checks the typed result or the Either.Error each one returns. Most checks are
 * direct calls on factory functions and map extensions. The VAST test instead creates real Prebid
 * adapters through the network under Robolectric, because the value it checks is changed as a side
 * effect of creation and read back from PrebidMobile's static state. That shared static state is
 * why the order of that test's two creations decides what each assertion sees.
 */
package com.drabenex.xmediator.mediation

import android.app.Activity
import android.app.Application
import com.applovin.mediation.MaxAd
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBidSuccess
import com.drabenex.xmediator.mediation.applovin.max.bidder.toBidSuccess
import com.drabenex.xmediator.mediation.helium.entities.toServerParams
import com.drabenex.xmediator.mediation.prebid_mobile.XMediatorPrebidMobileMediationNetwork
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PrebidMobileLoadParams
import com.drabenex.xmediator.mediation.prebid_mobile.infrastructure.BidAdmUrl
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.prebid.mobile.PrebidMobile
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

/**
 * How the adapters read the params a waterfall instance or a bid hands them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadParamsTest {

    /**
     * Puts the given targeting under "custom_targeting", the nesting that createFrom reads. A null
     * targeting becomes an empty map rather than null, so it reaches the missing-key path and not
     * the null-params path checked further down.
     */
    private fun prebid(targeting: Map<String, String>?) =
        PrebidMobileLoadParams.createFrom(targeting?.let { mapOf("custom_targeting" to it) } ?: mapOf(), false, "tag")

    @Test
    fun prebidTakesTheAdmOrItsUrlFromTheTargetingAndFailsWithoutEither() {
        // getAdm hands its result to a callback, and adm is asserted right after the call. For the
        // check to pass, the callback must run before getAdm returns.
        var adm: Either<AdapterLoadError, String>? = null
        (prebid(mapOf("bid_adm" to "<b>ad</b>")) as Either.Success).value.bidAdm.getAdm { adm = it }
        assertEquals(Either.Success("<b>ad</b>"), adm)
        // A URL key alone is enough for success. The result carries a BidAdmUrl, which this test
        // never resolves.
        assertTrue((prebid(mapOf("bid_adm_url" to "http://localhost/adm")) as Either.Success).value.bidAdm is BidAdmUrl)

        // Targeting with neither "bid_adm" nor "bid_adm_url" (here only a price key) fails with
        // RequestFailed carrying code 100100, not with InvalidConfiguration.
        assertEquals(Either.Error(AdapterLoadError.RequestFailed(100100)), prebid(mapOf("hb_pb" to "1.00")))
        // Only a null params map, as opposed to one that lacks the targeting keys, gives the
        // configuration error.
        assertEquals(Either.Error(AdapterLoadError.InvalidConfiguration), PrebidMobileLoadParams.createFrom(null, false, "tag"))
    }

    @Test
    fun prebidVastStrategyIsSetFromTheLastFullscreenAdapterAndDefaultsToLowQuality() = runBlocking<Unit> {
        val network = XMediatorPrebidMobileMediationNetwork()
        val application = RuntimeEnvironment.getApplication()
        val params = mapOf("custom_targeting" to mapOf("bid_adm" to "<b>ad</b>"))
        // The created adapter is discarded; only the effect of creating it on PrebidMobile is
        // checked.
        network.createRewardedAdapter(params + ("vast_strategy" to "high_limited"), application, WeakReference<Activity>(null))
        // After the rewarded adapter is created with "high_limited", PrebidMobile.d is expected to
        // equal HIGH_LIMITED_QUALITY.
        assertEquals(PrebidMobile.VastMediaSelectionStrategy.HIGH_LIMITED_QUALITY, PrebidMobile.d)

        network.createInterstitialAdapter(params + ("vast_strategy" to "best"), application, WeakReference<Activity>(null))
        // The later interstitial creation with "best" changes the value read to LOW_QUALITY, the
        // value the test's name calls the default. So the read reflects the last fullscreen
        // adapter created.
        assertEquals(PrebidMobile.VastMediaSelectionStrategy.LOW_QUALITY, PrebidMobile.d)
    }

    /**
     * Builds a MaxAd as a java.lang.reflect.Proxy that answers only getRevenue and getNetworkName,
     * and returns null for every other method. toBidSuccess may therefore rely only on those two,
     * since any method with a primitive return type would throw on unboxing null.
     */
    private fun maxAd(revenue: Double) = Proxy.newProxyInstance(MaxAd::class.java.classLoader, arrayOf(MaxAd::class.java)) { _, method, _ ->
        when (method.name) {
            "getRevenue" -> revenue
            "getNetworkName" -> "network"
            else -> null
        }
    } as MaxAd

    @Test
    fun maxBidPriceIsTheRevenuePerThousandAndNoRevenueIsNoBid() {
        // A revenue of 0.0025 × 1000 = 2.5, the price per thousand. The network name passes
        // through unchanged, and the third field is null.
        assertEquals(Either.Success(MaxBidSuccess(2.5f, "network", null)), maxAd(0.0025).toBidSuccess())
        // Zero revenue is treated as no bid: RequestFailed with code 100002 and a reason text,
        // rather than a bid priced at 0.
        assertEquals(Either.Error(AdapterLoadError.RequestFailed(100002, reason = "No price in bid info")), maxAd(0.0).toBidSuccess())
    }

    @Test
    fun chartboostServerParamsNameTheWinnerAndTheAuctionOnlyWithALoadId() {
        // The helium toServerParams copies partner_id "7" into winner_partner_id, and the load id
        // "a1" adds auction_id.
        assertEquals(mapOf("winner_partner_id" to "7", "auction_id" to "a1"), mapOf("partner_id" to "7").toServerParams("a1"))
        // Without partner_id the winner is "unknown". A null load id leaves auction_id out of the
        // map entirely rather than mapping it to null.
        assertEquals(mapOf("winner_partner_id" to "unknown"), mapOf<String, String>().toServerParams(null))
    }

    @Test
    fun vungleContextFlagsTakeABooleanOrTextWhileTestTakesOnlyText() {
        // The map mixes Boolean and String values, so createFrom has to inspect each value's type.
        // The !! holds because a non-blank placement_id is given.
        val params = VungleLoadParams.createFrom(
            mapOf("placement_id" to "p", "test" to true, "adapter_vungle_use_application_context_for_banner" to true,
                "adapter_vungle_use_application_context_for_fullscreen" to "TRUE")
        )!!
        // test was given the Boolean true, yet reads false: it is switched on only by a text
        // value.
        assertFalse(params.test)
        // The context flags accept either form. The Boolean true for banner and the upper-case
        // text "TRUE" for fullscreen both read as true.
        assertTrue(params.useApplicationContextForBanner)
        assertTrue(params.useApplicationContextForFullscreen)
        // A placement_id made only of whitespace makes createFrom return null.
        assertEquals(null, VungleLoadParams.createFrom(mapOf("placement_id" to " ")))
    }
}
