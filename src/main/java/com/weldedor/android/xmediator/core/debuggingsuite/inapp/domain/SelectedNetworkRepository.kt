/*
 * Declares suspending operations to read the selected network name, observe it as a flow, update
 * it and clear it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import kotlinx.coroutines.flow.Flow

interface SelectedNetworkRepository {

    suspend fun readNetworkName(): String?

    suspend fun readNetworkNameAsFlow(): Flow<String?>

    /**
     * Only the Successful variant of NetworkStatus can be passed here.
     */
    suspend fun update(network: NetworkStatus.Successful)

    suspend fun clearSelectedNetwork()

}
