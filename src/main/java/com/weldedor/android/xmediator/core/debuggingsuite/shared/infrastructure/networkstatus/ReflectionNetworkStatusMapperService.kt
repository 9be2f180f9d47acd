/*
 * Maps each partner to a network status on the background dispatcher, using a version map fetched
 * from adapterVersionsProvider and keyed by lowercased partner name. Partners found in the map
 * become Successful. Others fall back to reading VERSION_NAME from a BuildConfig class in the
 * adapter's package, and any failure there gives MissingAdapter. The output keeps the input order
 * and size.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.AdapterVersionsProvider
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.Partner
import kotlinx.coroutines.withContext

internal class ReflectionNetworkStatusMapperService(
    private val adapterVersionsProvider: AdapterVersionsProvider,
    private val coroutineDispatchers: CoroutineDispatchers
) : NetworkStatusMapperService {
    private fun toNetworkStatus(
        it: List<Partner>,
        versions: Map<String, String>
    ) = ArrayList<NetworkStatus>(it.size).apply {
        it.forEach { partner ->
            add(
                versions[partner.name.lowercase()].let { version ->
                    if (version == null) {
                        // The class name is derived from the adapter's package, for example
                        // "a.b.Adapter" gives "a.b.BuildConfig". Catching Throwable handles a
                        // missing class, a missing field, linkage errors and a failed String cast
                        // the same way.
                        try {
                            // Falls back to the BuildConfig next to the adapter class
                            val clazz =
                                Class.forName(partner.adapterClassName.substringBeforeLast(".") + ".BuildConfig")
                            val field = clazz.getField("VERSION_NAME")
                            val partnerSdkVersion = field.get(null) as String
                            NetworkStatus.Successful(
                                partner.id,
                                partner.name,
                                partnerSdkVersion.substringBeforeLast("."),
                                partnerSdkVersion
                            )

                        } catch (e: Throwable) {
                            NetworkStatus.MissingAdapter(
                                id = partner.id,
                                name = partner.name
                            )
                        }
                    } else {
                        NetworkStatus.Successful(
                            id = partner.id,
                            name = partner.name,
                            sdkVersion = version.substringBeforeLast("."),
                            adapterVersion = version
                        )
                    }
                }
            )
        }
    }

    /**
     * The provider is invoked once per call, inside the background context, before any partner is
     * mapped.
     */
    override suspend fun toNetworksStatus(partners: List<Partner>) =
        withContext(coroutineDispatchers.background) {
            toNetworkStatus(
                partners,
                adapterVersionsProvider()
            )
        }
}
