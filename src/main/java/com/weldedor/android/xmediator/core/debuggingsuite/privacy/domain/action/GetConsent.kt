/*
 * Exposes consent lookups as cold flows that run their block again on each collection, emit one
 * value and complete. GetConsent pairs the stored consent information with the TCF string;
 * GetNetworksConsent asks the service for the configured partner names.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.Consent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsentService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.ConsentServices
import com.weldedor.android.xmediator.core.internal.ConsentStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class GetConsent(
    private val repository: DebuggingSuiteRepository,
    private val consentStore: ConsentStore,
    private val consentServices: ConsentServices,
) {
    /**
     * Both reads happen at collection time, on the collector's context, so each collector sees the
     * values as they stand then.
     */
    fun execute(): Flow<Consent> = flow {
        emit(Consent(consentStore.fetchConsentInformation(), consentServices.tcString()))
    }
}

internal class GetNetworksConsent(private val networksConsentService: NetworksConsentService) {
    fun execute(): Flow<NetworksConsent> = flow { emit(networksConsentService.networksConsent()) }
}
