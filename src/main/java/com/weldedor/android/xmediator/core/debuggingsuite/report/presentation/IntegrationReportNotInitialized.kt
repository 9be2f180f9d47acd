/*
 * Stands in for the report when the SDK is not set up: it emits one noData app info and one
 * SdkNotInitialized value, completes shareInfo without emitting, and ignores both calls.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.ShareInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

class IntegrationReportNotInitialized : IntegrationReportContract {
    override val appInfoUI: Flow<AppInfoUI> = flowOf(AppInfoUI.noData())

    override fun onShareClicked() = Unit

    override val networkInfo: Flow<NetworkInfo> = flowOf(NetworkInfo.SdkNotInitialized)
    override val shareInfo: Flow<ShareInfo> = emptyFlow()

    override fun onCleared() = Unit
}
