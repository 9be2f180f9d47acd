package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import wa.k0_2

internal class PauseGameAction : suspend (k0_2) -> Unit {

    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper) {
        this.helper = latestHelper
    }

    /**
     * Holds only the helper, so the same instance can be run repeatedly.
     */
    override suspend fun invoke(coroutineScope: k0_2) {

        GameeJavaScript.sendPauseEvent(helper.usedWebView)
    }
}
