package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Resolves the stored name against current statuses, so a name without a matching successful
 * network reads as null.
 */
internal class GetSelectedNetwork(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val selectedNetworkRepository: SelectedNetworkRepository,
    private val networkStatusService: NetworkStatusService,
) {

    /**
     * Emits null while the suite is not successfully initialized; once it is, emits the selected
     * network name each time the selection changes, or null if that network is not in the
     * current networks status.
     */
    suspend fun executeAsFlow(): Flow<String?> = flow {
        // Statuses are handled in order; while the Success branch collects names, later status
        // values are not handled until that collection ends.
        debuggingSuiteRepository.getInitializationStatus().collect { status ->
            when (status) {
                // Every non-success state emits null, so collectors never see a name before
                // initialization succeeds.
                InitializationStatus.NotInitialized,
                InitializationStatus.Initializing,
                InitializationStatus.Failed,
                -> emit(null)

                InitializationStatus.Success -> {
                    // Statuses are re-read only when a name is emitted; a status change alone does
                    // not trigger a new emission.
                    selectedNetworkRepository.readNetworkNameAsFlow().collect { name ->
                        emit(
                            networkStatusService.getNetworksStatus()
                                .filterIsInstance<NetworkStatus.Successful>()
                                .filter { it.name == name }
                                .firstOrNull()
                                ?.name
                        )
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Returns the selected network name or null if there is no selected network.
     */
    suspend fun execute(): String? {
        // The network name stored
        val name = selectedNetworkRepository.readNetworkName() ?: return null

        // The current networks status
        val networks = networkStatusService.getNetworksStatus()

        // Keeps the stored name only if it matches a successful network
        return networks.filterIsInstance<NetworkStatus.Successful>()
            .firstOrNull { it.name == name }?.name
    }

}
