package com.weldedor.android.xmediator.core.internal

internal class ConfigLoadingCoroutine(
    private val loader: MediationNetwork2,
    private val settings: AdapterConfig,
    private val appHolder: AdController,
) {
    /**
     * Calling the instance runs loadInterstitial with the converted settings, application and
     * activity reference.
     */
    suspend operator fun invoke() = loader.loadInterstitial(
        settings.toNetworkConfig(),
        appHolder.application,
        appHolder.activityReference,
    )
}
