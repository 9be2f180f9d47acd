/*
 * Defines what the integration report screen observes and calls: flows of app info, network info
 * and share payloads, a share trigger, and onCleared to release work.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.ShareInfo
import kotlinx.coroutines.flow.Flow

interface IntegrationReportContract {
    val appInfoUI: Flow<AppInfoUI>
    val networkInfo: Flow<NetworkInfo>

    fun onShareClicked()
    fun onCleared()

    val shareInfo: Flow<ShareInfo>
}
