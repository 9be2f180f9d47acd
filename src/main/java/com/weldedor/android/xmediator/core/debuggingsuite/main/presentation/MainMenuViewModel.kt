package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork

/**
 * The debugging suite's main menu model; a placeholder stands in before the SDK starts.
 */
internal interface MainMenuContract

internal class MainMenuViewModel(
    private val getSelectedNetwork: GetSelectedNetwork,
    private val clearSelectedNetwork: ClearSelectedNetwork,
) : MainMenuContract

internal class MainMenuNotInitialized : MainMenuContract
