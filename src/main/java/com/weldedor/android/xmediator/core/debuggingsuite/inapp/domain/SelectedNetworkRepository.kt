package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import kotlinx.coroutines.flow.Flow as CombinedFlow

interface SelectedNetworkRepository {

    suspend fun readNetworkName(): String?

    suspend fun readNetworkNameAsFlow(): CombinedFlow<String?>

    /**
     * Only a successful network status can become the selection.
     */
    suspend fun update(network: NetworkStatus.Successful)

    suspend fun clearSelectedNetwork()

}
