/*
 * Collects app and network info from two actions into state flows that the screen reads, and turns
 * a share click into a one-off ShareInfo event. Both collectors start in init on the given scope,
 * so they run from construction until onCleared cancels that scope. After the cancel, any later
 * onShareClicked launch is cancelled at once and emits nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.ShareInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action.GetAppInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action.GetNetworksInfo
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class IntegrationReportViewModel(
    private val getAppInfo: GetAppInfo,
    private val getNetworksInfo: GetNetworksInfo,
    private val coroutineScope: CoroutineScope = CoroutineScope(
        CoroutineDispatchers().IO()
    )
) : IntegrationReportContract {
    private val appInfoState = MutableStateFlow(AppInfoUI.noData())
    override val appInfoUI: StateFlow<AppInfoUI> = appInfoState
    private val networkInfoState = MutableStateFlow<NetworkInfo>(NetworkInfo.SdkNotInitialized)
    override val networkInfo: StateFlow<NetworkInfo> = networkInfoState
    /**
     * With no replay or buffer, emit waits until every current collector has taken the value, and
     * a share emitted while nothing collects is dropped.
     */
    private val shareInfoChannel = MutableSharedFlow<ShareInfo>()
    override val shareInfo: SharedFlow<ShareInfo> = shareInfoChannel.asSharedFlow()

    init {
        coroutineScope.launch {
            getNetworksInfo.execute().collect {
                networkInfoState.value = it
            }
        }
        coroutineScope.launch {
            getAppInfo.execute().collect {
                appInfoState.value = it
            }
        }
    }

    /**
     * Reads whatever values are current, so a click before the collectors deliver data shares the
     * noData placeholders and SdkNotInitialized.
     */
    override fun onShareClicked() {
        coroutineScope.launch {
            val appInfo = appInfoState.value
            val networkInfo = networkInfoState.value
            val info = ShareInfo.from(appInfo, networkInfo)
            shareInfoChannel.emit(info)
        }
    }

    override fun onCleared() {
        coroutineScope.cancel()
    }
}
