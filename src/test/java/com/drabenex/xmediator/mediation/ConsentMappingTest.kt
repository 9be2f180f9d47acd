/*
 * Checks that the consent flags the core puts into the mediation params are mapped onto each ad
 * network SDK's own privacy settings, in that network's terms. consent() builds the params map and
 * leaves out any flag passed as null, so a test can show that an absent value keeps the earlier
 * setting. Each test adds the id key the network's adapter reads, then goes through adapter
 * creation, initialization or the network's consent helper, and reads the SDK's static settings
 * back. Because those settings are static, the second call in a test only passes its assertions if
 * it left the first call's values alone.
 */
package com.drabenex.xmediator.mediation

import android.app.Activity
import android.app.Application
import com.applovin.sdk.AppLovinPrivacySettings
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.chartboost.heliumsdk.HeliumSdk
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.applovin.ApplovinInitializer
import com.drabenex.xmediator.mediation.fyber.XMediatorFyberMediationNetwork
import com.drabenex.xmediator.mediation.helium.entities.Consent as HeliumConsent
import com.drabenex.xmediator.mediation.helium.utils.configConsent
import com.drabenex.xmediator.mediation.ironsource.XMediatorIronSourceMediationNetwork
import com.drabenex.xmediator.mediation.pangle.entities.Consent as PangleConsent
import com.drabenex.xmediator.mediation.pangle.utils.ConsentPangle
import com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork
import com.drabenex.xmediator.mediation.vungle.XMediatorVungleMediationNetwork
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.ironsource.mediationsdk.IronSource
import com.unity3d.ads.metadata.MetaData
import com.vungle.ads.VunglePrivacySettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * The consent that the core puts into the params reaches each network's own privacy settings,
 * in that network's terms.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentMappingTest {
    private val application: Application get() = RuntimeEnvironment.getApplication()
    /**
     * An empty weak reference: the adapters are created with no activity.
     */
    private val noActivity = WeakReference<Activity>(null)

    /**
     * A null flag adds no key at all rather than a false value.
     */
    private fun consent(hasUserConsent: Boolean?, doNotSell: Boolean?, isChildDirected: Boolean?) = buildMap<String, Any> {
        hasUserConsent?.let { put("com_drabenex_xmediator_has_user_consent", it) }
        doNotSell?.let { put("com_drabenex_xmediator_do_not_sell", it) }
        isChildDirected?.let { put("com_weldedor_xmediator_is_child_directed", it) }
    }

    @Test
    fun unitySellingConsentIsTheOppositeOfDoNotSell() = runBlocking<Unit> {
        // With consent true, do-not-sell true and child-directed false, the expected metadata is
        // gdpr.consent true, privacy.consent false (the opposite of do-not-sell) and
        // user.nonbehavioral false (following child-directed).
        XMediatorUnityMediationNetwork().isInitialized(consent(true, true, false) + ("game_id" to "1"), application)

        assertEquals(mapOf("gdpr.consent" to true, "privacy.consent" to false, "user.nonbehavioral" to false), MetaData.committed)
    }

    @Test
    fun vungleCcpaIsAnOptInAndAnAbsentValueLeavesTheSetting() = runBlocking<Unit> {
        val network = XMediatorVungleMediationNetwork()
        network.createInterstitialAdapter(consent(false, true, true) + ("placement_id" to "p"), application, noActivity)
        // All flags absent: the settings from the call above must stay as they are.
        network.createInterstitialAdapter(consent(null, null, null) + ("placement_id" to "p"), application, noActivity)

        assertEquals(false, VunglePrivacySettings.gdprStatus)
        // With do-not-sell true, CCPA is stored as false, because it is an opt-in.
        assertEquals(false, VunglePrivacySettings.ccpaStatus)
        assertEquals(true, VunglePrivacySettings.coppaStatus)
    }

    @Test
    fun ironSourceGetsDoNotSellOnlyAtInitAndChildDirectedAlsoOptsTheDeviceIdOut() = runBlocking<Unit> {
        val network = XMediatorIronSourceMediationNetwork()
        // Cleared so that entries left by other tests can't spoil the exact map comparison below.
        IronSource.metaData.clear()
        network.createInterstitialAdapter(consent(true, true, true) + ("instance_id" to "1"), application, noActivity)

        assertEquals(true, IronSource.consent)
        // Adapter creation writes no do_not_sell entry even though the flag is true;
        // child-directed adds both the child-directed and the device-id opt-out entries, as
        // strings.
        assertEquals(mapOf("is_child_directed" to "true", "is_deviceid_optout" to "true"), IronSource.metaData)

        network.initialize(consent(null, true, null) + ("app_key" to "key"), application, noActivity)
        // Initialization is the step that writes do_not_sell, again as a string.
        assertEquals("true", IronSource.metaData["do_not_sell"])
    }

    @Test
    fun pangleTakesOneOrZeroAndMinusOneForAnUnknownChildDirected() {
        ConsentPangle.updateConsent(PangleConsent(hasUserConsent = false, doNotSell = true, isChildDirected = null, economicArea = null))

        // The Boolean flags become 0 or 1, and a null child-directed becomes -1.
        assertEquals(0, PAGConfig.getGDPRConsent())
        assertEquals(1, PAGConfig.getDoNotSell())
        assertEquals(-1, PAGConfig.getChildDirected())
    }

    @Test
    fun chartboostCcpaConsentIsTheOppositeOfDoNotSell() {
        configConsent(HeliumConsent(hasUserConsent = true, doNotSell = true, isChildDirected = false))

        assertEquals(true, HeliumSdk.userHasGivenConsent)
        // With do-not-sell true, the CCPA consent is false.
        assertEquals(false, HeliumSdk.ccpaConsent)
        assertEquals(false, HeliumSdk.subjectToCoppa)
    }

    @Test
    fun appLovinPrivacySettingsFollowTheParams() {
        // With all three flags true, each of the three privacy settings reads back true.
        ApplovinInitializer.updateConsent(consent(true, true, true), application, Category.default)

        assertTrue(AppLovinPrivacySettings.hasUserConsent(application))
        assertTrue(AppLovinPrivacySettings.isDoNotSell(application))
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(application))
    }

    @Test
    fun fyberGdprConsentFollowsTheParamsAndIsLeftAloneWithoutOne() = runBlocking<Unit> {
        val network = XMediatorFyberMediationNetwork()
        network.createInterstitialAdapter(consent(false, null, null) + ("spot_id" to "1"), application, noActivity)
        assertEquals(false, InneractiveAdManager.getGdprConsent())

        network.createInterstitialAdapter(consent(null, null, null) + ("spot_id" to "1"), application, noActivity)
        // The second adapter, created without a consent key, leaves the false stored by the first.
        assertEquals(false, InneractiveAdManager.getGdprConsent())
    }
}
