/*
 * Exposes the networks' consent as a flow that starts at NotAvailable and is replaced by each
 * value emitted by GetNetworksConsent. Collection starts in init on the view model's own scope,
 * and failures are logged as warnings instead of being rethrown. onCleared cancels that scope,
 * which stops collection.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.cmp.view

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetNetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class CMPVendorsViewModel(
    private val getNetworksConsent: GetNetworksConsent,
    private val viewModelScope: CoroutineScope = CoroutineScope(
        CoroutineDispatchers().createContext(),
    ),
) {

    /**
     * A StateFlow keeps only the latest value and skips equal repeats, so new collectors receive
     * the current state at once.
     */
    private val consentState = MutableStateFlow<NetworksConsent>(
        NetworksConsent.NotAvailable,
    )
    /**
     * Exposed as a read-only Flow so that outside code cannot set the state.
     */
    val networksConsent: Flow<NetworksConsent> = consentState

    init {
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                XMediatorLogger.warning(category = Category.debuggingSuite) {
                    "CMPVendorsViewModel: ${throwable.message} - ${throwable.cause}"
                }
            },
        ) {
            getNetworksConsent.execute().collect { networksConsent ->
                consentState.value = networksConsent
            }
        }
    }

    fun onCleared() {
        viewModelScope.cancel()
    }
}
