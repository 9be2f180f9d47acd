package com.weldedor.android.xmediator.core.internal

/**
 * The network that loads the interstitial is the AdapterLoader2 that wraps it.
 */
internal typealias MediationNetwork2 = AdapterLoader2

internal class ConfigLoadingCoroutine(
    private val loader: MediationNetwork2,
    private val settings: AdapterConfig,
    private val appHolder: AdController,
) {
    /**
     * Calling the instance runs loadInterstitial with the instance's params, application and
     * activity reference.
     */
    suspend operator fun invoke() = loader.loadInterstitial(
        settings.serverConfig,
        appHolder.application,
        appHolder.activityReference,
    )
}
