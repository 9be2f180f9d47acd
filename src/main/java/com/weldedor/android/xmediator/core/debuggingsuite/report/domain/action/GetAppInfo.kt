package com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action

import android.content.Context
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.AppInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.AdvertisingIdRetriever
import com.weldedor.android.xmediator.core.internal.ConsentRepository
import com.weldedor.android.xmediator.core.internal.XIfaProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Combines data from multiple sources into a single flow of [AppInfoUI]
 * @param context The application context, required for accessing the system for certain functionalities like retrieving the advertising ID
 * @param debuggingSuiteRepository Repository providing details about the app, such as app key, SDK version, bundle ID, and app version
 * @param xIfaProvider Provider for fetching the xIFA
 * @param advertisingIdRetriever Retriever for obtaining the Advertising ID, suspends until it is resolved
 * @param consentRepository Repository providing the current consent information
 */
internal class GetAppInfo(
    private val context: Context,
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val xIfaProvider: XIfaProvider,
    private val advertisingIdRetriever: AdvertisingIdRetriever = AdvertisingIdRetriever(),
    private val consentRepository: ConsentRepository
) {

    /**
     * Null details map to AppInfoUI.noData() without reading the advertising ID, xIFA or consent.
     * Otherwise all three are re-read on every upstream emission.
     */
    fun execute(): Flow<AppInfoUI> = debuggingSuiteRepository.getAppDetails().map { details ->
        if (details == null) return@map AppInfoUI.noData()

        // This runs inside map's suspending block, so each emission waits until the advertising ID
        // is retrieved.
        val advertisingId = advertisingIdRetriever.retrieveAdvertisingId(context)
        val xIfa = xIfaProvider.getXIfa()

        AppInfoUI(
            appKey = details.appKey,
            sdkVersion = details.sdkVersion,
            bundleId = details.bundleId,
            appVersion = details.appVersion,
            ifa = advertisingId,
            xIfa = xIfa,
            consentInformation = consentRepository.fetchConsentInformation(),
        )
    }
}
