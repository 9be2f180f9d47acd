package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import wa.k0_2

internal class RestartGameAction : suspend (k0_2) -> Unit {

    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper) {
        this.helper = latestHelper
    }

    /**
     * With no state besides the helper, running it twice sends two restarts.
     */
    override suspend fun invoke(coroutineScope: k0_2) {
        GameeJavaScript.sendRestartEvent(helper.usedWebView)
    }
}
