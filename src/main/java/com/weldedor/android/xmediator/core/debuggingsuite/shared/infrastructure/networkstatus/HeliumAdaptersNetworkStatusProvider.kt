/*
 * Reports the status of two or three Chartboost Mediation adapters through reflection, but only
 * when a feature toggle is on and the partners include one routed through Helium. For each adapter
 * it checks that the adapter class can be loaded by name and then reads a version constant from
 * that package's BuildConfig. The result is Successful or MissingAdapter. The Meta adapter entry
 * depends on a second toggle.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.Partner
import kotlinx.coroutines.withContext

internal class HeliumAdaptersNetworkStatusProvider(private val coroutineDispatchers: CoroutineDispatchers) : NetworkStatusProvider {

    override suspend fun provideFor(partners: List<Partner>): List<NetworkStatus> = withContext(coroutineDispatchers.background()) {
        // When the toggle is off, nothing is reported, whatever the partners are.
        if (XMediatorToggles.debuggingSuiteHeliumAdapters.not()) return@withContext emptyList()
        val includesHeliumPartners = partners.any {
            // A partner qualifies either by an adapter class name containing that text or by that
            // exact id.
            it.adapterClassName.contains("XMediatorHeliumMediationNetwork") || it.id == "chartboost_mediation"
        }
        if (includesHeliumPartners.not()) return@withContext emptyList()

        // The result always lists Chartboost and then Google Bidding, followed by Meta when its
        // toggle is set.
        buildList {
            add(
                findAdapter(
                    name = "ChartboostViaHelium",
                    packageName = "com.chartboost.mediation.chartboostadapter",
                    className = "ChartboostAdapter",
                    versionField = "CHARTBOOST_MEDIATION_CHARTBOOST_ADAPTER_VERSION",
                ),
            )
            add(
                findAdapter(
                    name = "GoogleBiddingViaHelium",
                    packageName = "com.chartboost.mediation.googlebiddingadapter",
                    className = "GoogleBiddingAdapter",
                    versionField = "CHARTBOOST_MEDIATION_GOOGLE_BIDDING_ADAPTER_VERSION",
                ),
            )
            if (XMediatorToggles.isDebuggingSuiteHeliumMetaAdapterEnabled) {
                add(
                    findAdapter(
                        name = "MetaAudienceViaHelium",
                        packageName = "com.chartboost.mediation.metaaudiencenetworkadapter",
                        className = "MetaAudienceNetworkAdapter",
                        versionField = "CHARTBOOST_MEDIATION_META_AUDIENCE_NETWORK_ADAPTER_VERSION",
                    ),
                )
            }
        }
    }

    private fun findAdapter(name: String, packageName: String, className: String, versionField: String): NetworkStatus = try {
        // The loaded class is discarded, because the call only proves the class is present.
        Class.forName("$packageName.$className")
        val version = getBuildConfigField(name, packageName, versionField)
        // The same BuildConfig string fills both the SDK and adapter versions, and the id repeats
        // the name.
        NetworkStatus.Successful(name = name, id = name, sdkVersion = version, adapterVersion = version)
    } catch (
        @Suppress("SwallowedException", "TooGenericExceptionCaught")
        e: ClassNotFoundException,
    ) {
        // An absent class is treated as an expected case, so it is logged at debug level and the
        // status carries no error text.
        XMediatorLogger.debug(Category.debuggingSuite) { "$name adapter not found. Message: ${e.message}" }
        NetworkStatus.MissingAdapter(name = name, id = name)
    } catch (
        @Suppress("TooGenericExceptionCaught")
        e: Exception,
    ) {
        // Any other failure is logged as a warning and recorded with an error message on the
        // status.
        XMediatorLogger.warning(Category.debuggingSuite) { "$name adapter retrieval error. Message: ${e.message}" }
        NetworkStatus.MissingAdapter(name = name, id = name, error = "Failed to retrieve adapter info.")
    }

    private fun getBuildConfigField(name: String, packageName: String, fieldName: String): String = try {
        // get(null) reads a static field. A missing BuildConfig class, a missing field, or a null
        // or non-String value falls to the catch and yields "Unknown", so this method never throws
        // an Exception to findAdapter.
        Class.forName("$packageName.BuildConfig").getField(fieldName).get(null) as String
    } catch (
        @Suppress("SwallowedException", "TooGenericExceptionCaught")
        e: Exception,
    ) {
        XMediatorLogger.warning(Category.debuggingSuite) { "Failed to retrieve $name SDK version. Message: ${e.message}" }
        "Unknown"
    }
}
