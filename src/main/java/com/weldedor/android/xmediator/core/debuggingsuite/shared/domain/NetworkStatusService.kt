/*
 * Turns the partners the configuration named into adapter statuses. The service reads the partners
 * from the network repository and hands them to the mapper, and it does both on the background
 * dispatcher so callers on the main thread don't block.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.Partner
import kotlinx.coroutines.withContext

internal interface NetworkStatusMapperService {
    suspend fun toNetworksStatus(partners: List<Partner>): List<NetworkStatus>
}

/**
 * The status of the adapter of each network that the configuration names.
 */
internal class NetworkStatusService(
    private val networkRepository: NetworkRepository,
    private val networkStatusMapperService: NetworkStatusMapperService,
    private val coroutineDispatchers: CoroutineDispatchers,
) {
    /**
     * withContext suspends the caller until the mapping finishes and returns its list; an
     * exception from either step propagates to the caller.
     */
    suspend fun getNetworksStatus(): List<NetworkStatus> = withContext(coroutineDispatchers.background) {
        networkStatusMapperService.toNetworksStatus(networkRepository.getPartners())
    }
}
