/*
 * Builds a WaterfallRequest for one placement. Values given at construction, such as placement, ad
 * type, flags, app details and banner size, are fixed for the builder. Session id, device config,
 * ready networks, user properties, app status, consent state and the global stats event are read
 * fresh on every buildRequest call. Callers pass the per-request lifecycle id, bid payload, custom
 * properties and extras.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal class AdRequestBuilder(
    private val placementId: String,
    private val adType: AdType,
    private val useCache: Boolean,
    private val testMode: Boolean,
    private val appDetails: AppDetails,
    private val deviceProvider: ConfigProvider,
    statsRepository: StatsTracker,
    userPropertiesService: UserPropertiesService,
    private val appStatusProvider: AppStatusProvider,
    private val bannerSize: Banner.Size?,
    consentRepository: ConsentRepository,
    globalStatsReporter: GlobalStatsReporter,
) {

    /**
     * The session id comes from the XMediatorConfig object rather than a constructor argument, so
     * every builder reads the same shared source.
     */
    private val sessionParamsRepository: XMediatorConfigSource = XMediatorConfig
    private val statsRepository: StatsRepository = statsRepository
    private val userPropertiesService: UserPropertiesService = userPropertiesService
    private val consentRepository: StateSource = consentRepository
    private val globalStatsReporter: GlobalStatsReporter = globalStatsReporter

    /**
     * Nothing is cached between calls, so two requests built one after another can differ in
     * device, consent or app status.
     */
    suspend fun buildRequest(
        lifecycleId: String?,
        payload: AdRequestPayload,
        customProperties: CustomProperties,
        extras: Map<String, Any>,
    ) = WaterfallRequest(
        sessionId = sessionParamsRepository.getSessionId(),
        test = useCache,
        verbose = testMode,
        type = adType,
        placementId = placementId,
        lifecycleId = lifecycleId,
        customProperties = customProperties,
        bidResults = payload,
        stats = extras,
        bannerSize = bannerSize,
        appDetails = appDetails,
        device = deviceProvider.fetchConfig(),
        networks = statsRepository.networks,
        userProperties = userPropertiesService.getUserProperties(),
        appStatus = appStatusProvider.get(),
        consent = consentRepository.fetchState(),
        globalStatsReport = globalStatsReporter.event,
    )
}
