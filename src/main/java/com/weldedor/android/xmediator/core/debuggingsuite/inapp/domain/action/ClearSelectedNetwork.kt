/*
 * Wraps the repository's clear operation as a single suspending action.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository

class ClearSelectedNetwork(private val selectedNetworkRepository: SelectedNetworkRepository) {

    /**
     * Delegates with no extra checks, so any exception from clearSelectedNetwork reaches the
     * caller.
     */
    suspend fun execute() {
        selectedNetworkRepository.clearSelectedNetwork()
    }

}
