/*
 * Exposes consent and per-network consent as flows for a privacy settings screen. On construction
 * it launches two coroutines that collect the GetConsent and GetNetworksConsent streams and copy
 * each emitted value into its own MutableStateFlow, which the public properties hand out as
 * read-only Flow. Until the first emission, collectors see the not-available values. onCleared
 * cancels the scope, which ends both collections.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.view

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.Consent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetNetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class PrivacySettingsViewModel(
    private val getConsent: GetConsent,
    private val getNetworksConsent: GetNetworksConsent,
    private val viewModelScope: CoroutineScope = CoroutineScope(
        CoroutineDispatchers().io()
    )
) {

    // Failures while collecting are only logged
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        XMediatorLogger.warning(Category.debuggingSuite) {
            "PrivacySettingsViewModel: ${throwable.message} - ${throwable.cause}"
        }
    }

    /**
     * Starts at Consent.notAvailable() so collectors get a value before getConsent emits; a
     * StateFlow keeps only the latest value and skips equal consecutive ones.
     */
    private val consentState = MutableStateFlow(Consent.notAvailable())
    private val consentFlow = consentState

    private val networksConsentState = MutableStateFlow<NetworksConsent>(NetworksConsent.NotAvailable)
    private val networksConsentFlow = networksConsentState

    /**
     * Typed as Flow so callers can collect the state but not assign it.
     */
    val consent: Flow<Consent>
        get() = consentFlow

    val networksConsent: Flow<NetworksConsent>
        get() = networksConsentFlow

    init {
        // Runs until the upstream flow completes or the scope is cancelled.
        viewModelScope.launch(exceptionHandler) {
            getConsent.execute().collect { consent ->
                consentState.value = consent
            }
        }

        viewModelScope.launch(exceptionHandler) {
            getNetworksConsent.execute().collect { networksConsent ->
                networksConsentState.value = networksConsent
            }
        }
    }

    /**
     * Without this call, the default scope keeps collecting after the screen is gone.
     */
    fun onCleared() {
        viewModelScope.cancel()
    }
}
