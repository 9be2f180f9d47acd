package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService

/**
 * Makes the network the only one that waterfalls try, for in-app testing.
 */
class SaveSelectedNetwork(private val selectedNetworkRepository: SelectedNetworkRepository) {
    suspend fun execute(network: NetworkStatus.Successful) {
        selectedNetworkRepository.update(network)
    }
}

/**
 * The networks whose adapter is in the app, which in-app testing can select.
 */
internal class GetTestableNetworks(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val networkStatusService: NetworkStatusService,
) {
    suspend fun execute(): List<NetworkStatus.Successful> =
        networkStatusService.getNetworksStatus().filterIsInstance<NetworkStatus.Successful>()
}
