package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.ConsentServices

/**
 * The consent the privacy screen shows: what the publisher set and the CMP's TCF string.
 */
data class Consent(val information: ConsentInformation?, val tcString: String?) {
    companion object {
        fun notAvailable() = Consent(null, null)
    }
}

/**
 * The networks that the configuration names, for the CMP vendors screen.
 */
sealed class NetworksConsent {
    object NotAvailable : NetworksConsent()

    data class Available(val networks: List<String>) : NetworksConsent()
}

internal class NetworksConsentService(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val networkRepository: NetworkRepository,
    private val consentServices: ConsentServices,
) {
    fun networksConsent(): NetworksConsent =
        networkRepository.getPartners().map { it.name }.takeIf { it.isNotEmpty() }?.let { NetworksConsent.Available(it) }
            ?: NetworksConsent.NotAvailable
}
