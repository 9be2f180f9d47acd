/*
 * Ties the in-app testing screen to one contract with two implementations. One takes the actions
 * that list testable networks and read, save and clear the selection; the other needs no
 * dependencies. Callers hold the contract type, so either can be supplied without changing them.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetTestableNetworks
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.SaveSelectedNetwork

/**
 * The in-app network testing screen's model; a placeholder stands in before the SDK starts.
 */
internal interface InAppNetworkTestingContract

internal class InAppNetworkTestingViewModel(
    private val getTestableNetworks: GetTestableNetworks,
    private val getSelectedNetwork: GetSelectedNetwork,
    private val saveSelectedNetwork: SaveSelectedNetwork,
    private val clearSelectedNetwork: ClearSelectedNetwork,
) : InAppNetworkTestingContract

/**
 * Takes no actions, so it can be built before any repository or service exists.
 */
internal class NotInitializedInAppNetworkTestingViewModel : InAppNetworkTestingContract
