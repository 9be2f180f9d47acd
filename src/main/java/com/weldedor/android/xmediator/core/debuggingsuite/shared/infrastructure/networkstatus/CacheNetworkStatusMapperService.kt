/*
 * Wraps another NetworkStatusMapperService, appends the statuses from each extra
 * NetworkStatusProvider and caches the combined list on the background dispatcher. The two cache
 * fields are plain vars shared across calls. A call whose partners hold the same elements as the
 * last computed call returns the stored list without querying anything.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.Partner
import kotlinx.coroutines.withContext

internal class CacheNetworkStatusMapperService(
    private val networkStatusMapperService: NetworkStatusMapperService,
    private val networkStatusProviders: List<NetworkStatusProvider>,
    private val coroutineDispatchers: CoroutineDispatchers,
) : NetworkStatusMapperService {

    private var cachedNetworks: List<Partner> = emptyList()
    private var cachedNetworksStatus: List<NetworkStatus> = emptyList()

    override suspend fun toNetworksStatus(partners: List<Partner>): List<NetworkStatus> =
        withContext(coroutineDispatchers.background()) {
            // An empty partner list matches the initial empty cache, so such a call returns an
            // empty list without calling the mapper or the providers.
            if (cachedNetworks.sameComposition(partners)) {
                cachedNetworksStatus
            } else {
                val externalProviderResults = networkStatusProviders.map { it.provideFor(partners) }
                // The delegate's statuses come first, then each provider's results in list order.
                cachedNetworksStatus = networkStatusMapperService.toNetworksStatus(partners) + externalProviderResults.flatten()
                // This is set only after the statuses are built, so a throwing mapper or provider
                // leaves the previous cache unchanged.
                cachedNetworks = partners
                cachedNetworksStatus
            }
        }

    // Same elements with the same multiplicity, in any order.
    private fun List<Partner>.sameComposition(partners: List<Partner>): Boolean {
        if (size != partners.size) return false
        val remaining = partners.toMutableList()
        // remove consumes one match per element and returns false on the first element with no
        // counterpart left. For example, [A, A, B] against [A, B, B] has equal sizes, but the
        // second A finds nothing.
        return all { remaining.remove(it) }
    }
}
