package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import wa.k0_2

internal class MuteGameAction : suspend (k0_2) -> Unit {

    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper) {
        this.helper = latestHelper
    }

    /**
     * Each run mutes again; nothing here records or checks the current mute state.
     */
    override suspend fun invoke(coroutineScope: k0_2) {
        GameeJavaScript.muteGame(helper.usedWebView)
    }
}
