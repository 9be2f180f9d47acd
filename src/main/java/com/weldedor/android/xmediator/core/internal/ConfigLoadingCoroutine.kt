package com.weldedor.android.xmediator.core.internal

internal class ConfigLoadingCoroutine(
    private val loader: MediationNetworkWrapper,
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
