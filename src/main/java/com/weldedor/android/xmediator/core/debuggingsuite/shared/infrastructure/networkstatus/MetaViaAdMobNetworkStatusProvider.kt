/*
 * Reports whether the Meta adapter used through AdMob mediation is bundled, together with its
 * versions, for the debugging suite. provideFor ignores its partners argument: it returns an empty
 * list when the toggle function reports false, and otherwise exactly one entry. That entry comes
 * from touching the adapter class. A class-loading failure becomes a MissingAdapter with no error
 * text, and any other exception becomes a MissingAdapter carrying an error message. Both versions
 * are read by reflection from static BuildConfig fields, and each falls back to "Unknown" on an
 * exception, so a bundled adapter still reports Successful.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.facebook.ads.BuildConfig
import com.google.ads.mediation.facebook.FacebookMediationAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.Partner
import kotlinx.coroutines.withContext

/**
 * Provide information about the Meta (Facebook) adapter for the debugging suite.
 */
internal class MetaViaAdMobNetworkStatusProvider(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val isMetaViaAdMobDebugEnabled: () -> Boolean = { XMediatorToggles.isMetaViaAdMobDebugEnabled }
) : NetworkStatusProvider {

    // Class-loading failures are kept apart from other exceptions. An absent adapter is logged
    // only at debug level and has no error text, while unexpected failures are logged as warnings
    // and carry a message.
    private fun addMetaViaAdMobAdapter(): NetworkStatus {
        return try {
            // Referencing the adapter fails when it is not bundled with the app
            val tag = FacebookMediationAdapter.TAG
            NetworkStatus.Successful(
                id = "MetaViaAdMob",
                name = "MetaViaAdMob",
                sdkVersion = getMetaSdkVersion(),
                adapterVersion = getAdapterVersion()
            )
        } catch (e: ClassNotFoundException) {
            adapterNotFound(e)
        } catch (e: NoClassDefFoundError) {
            // NoClassDefFoundError is an Error rather than an Exception, so without this catch it
            // would escape the generic Exception handler below.
            adapterNotFound(e)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) {
                "MetaViaAdMob adapter retrieval error. Message: ${e.message}"
            }
            NetworkStatus.MissingAdapter(
                id = "MetaViaAdMob",
                name = "MetaViaAdMob",
                error = "Failed to retrieve adapter info."
            )
        }
    }

    private fun adapterNotFound(e: Throwable): NetworkStatus {
        XMediatorLogger.debug(Category.debuggingSuite) {
            "MetaViaAdMob adapter not found. Message: ${e.message}"
        }
        return NetworkStatus.MissingAdapter(
            id = "MetaViaAdMob",
            name = "MetaViaAdMob",
        )
    }

    // The class loading and reflection run on the background dispatcher supplied by
    // coroutineDispatchers.
    override suspend fun provideFor(partners: List<Partner>): List<NetworkStatus> =
        withContext(coroutineDispatchers.background) {
            // When the toggle is off, the suite shows no Meta entry at all rather than a
            // MissingAdapter one.
            if (!isMetaViaAdMobDebugEnabled()) {
                return@withContext emptyList()
            }
            return@withContext listOf(
                addMetaViaAdMobAdapter(),
            )
        }

    companion object {
        /**
         * Reads the static ADAPTER_VERSION field from the adapter's own BuildConfig, passing null
         * because the field is static. A missing field or a non-String value is logged as a
         * warning and gives "Unknown".
         */
        private fun getAdapterVersion(): String {
            return try {
                // Use reflection to access the ADAPTER_VERSION field
                val adapterClass = com.google.ads.mediation.facebook.BuildConfig::class.java
                val adapterVersionField = adapterClass.getField("ADAPTER_VERSION")
                adapterVersionField.get(null) as String
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) {
                    "Failed to retrieve MetaViaAdMob adapter version. Message: ${e.message}"
                }
                "Unknown"
            }
        }

        private fun getMetaSdkVersion(): String {
            return try {
                // This BuildConfig is the one imported from the Meta SDK package, not the
                // adapter's, so the SDK and adapter versions come from separate classes and can
                // differ.
                val sdkClass = BuildConfig::class.java
                val sdkVersionField = sdkClass.getField("VERSION_NAME")
                sdkVersionField.get(null) as String
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) {
                    "Failed to retrieve MetaViaAdMob SDK version. Message: ${e.message}"
                }
                "Unknown"
            }
        }
    }
}
