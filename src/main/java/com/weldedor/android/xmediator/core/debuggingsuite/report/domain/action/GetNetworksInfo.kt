/*
 * Maps each initialization status the repository emits to a NetworkInfo for the debugging report.
 * Only a successful initialization queries the network status service, whose results are split
 * into successful networks and networks missing an adapter, each list sorted by its own
 * comparator.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class GetNetworksInfo(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val networkStatusService: NetworkStatusService
) {

    fun execute(): Flow<NetworkInfo> = debuggingSuiteRepository.getInitializationStatus().map { status ->
        when (status) {
            InitializationStatus.NotInitialized -> NetworkInfo.SdkNotInitialized
            // Still initializing is reported the same as a failure, so a report taken
            // mid-initialization shows NetworkInfo.Failed rather than a pending state.
            InitializationStatus.Initializing,
            InitializationStatus.Failed,
            -> NetworkInfo.Failed
            InitializationStatus.Success -> {
                val allNetworks = networkStatusService.getNetworksStatus()

                // Statuses that are neither Successful nor MissingAdapter are left out of both
                // lists.
                val successfulNetworks = allNetworks.filterIsInstance<NetworkStatus.Successful>().sortedWith(NetworkSuccessComparator())
                val networksWithMissingAdapter = allNetworks.filterIsInstance<NetworkStatus.MissingAdapter>().sortedWith(MissingAdapterComparator())

                NetworkInfo.Success(successfulNetworks, networksWithMissingAdapter)
            }
        }
    }
}
