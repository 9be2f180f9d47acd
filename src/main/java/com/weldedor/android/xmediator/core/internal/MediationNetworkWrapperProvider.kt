/*
 * Finds a named network through the initializable network provider, wraps it with the factory and
 * caches each successful wrapper by name, so later calls reuse it. The mutex serialises lookups,
 * so concurrent first requests for one name create only one wrapper. Errors are returned and not
 * cached, so the next call for that name tries again.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.util.HashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class MediationNetworkWrapperProvider(
    private val initializableNetworkProvider: InitializableNetworkProvider,
    private val mediationNetworkWrapperFactory: MediationNetworkWrapperFactory
) {
    private val mutex = Mutex()
    private val loadedNetworks = HashMap<String, MediationNetworkWrapper>()

    suspend fun getOrLoadNetwork(networkName: String): Either<AdapterLoadError, MediationNetworkWrapper> {
        // The check and the insert run under the same lock, so two callers cannot both miss the
        // cache and store different wrappers.
        mutex.withLock {
            if (loadedNetworks.containsKey(networkName)) {
                return success(loadedNetworks[networkName]!!)
            }

            return when (val result = loadNetwork(networkName)) {
                is Either.Error -> error(result.error)
                is Either.Success -> {
                    val networkWrapper = result.value
                    loadedNetworks[networkName] = networkWrapper
                    success(networkWrapper)
                }
            }
        }
    }

    /**
     * Builds a new wrapper on every call and neither reads nor fills the cache or takes the lock.
     */
    fun loadNetwork(networkName: String): Either<AdapterLoadError, MediationNetworkWrapper> {
        val result = initializableNetworkProvider.findNetwork(networkName)
        return when (result) {
            is Either.Error -> error(result.error)
            is Either.Success -> {
                val wrapper = mediationNetworkWrapperFactory.create(result.value)
                success(wrapper)
            }
        }
    }
}
