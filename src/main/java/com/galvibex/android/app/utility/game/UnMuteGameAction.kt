package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import wa.k0_2

internal class UnMuteGameAction : suspend (k0_2) -> Unit {

    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper) {
        this.helper = latestHelper
    }

    /**
     * The web view is looked up when this runs, not when it is built.
     */
    override suspend fun invoke(coroutineScope: k0_2) {
        GameeJavaScript.unMuteGame(helper.usedWebView)
    }
}
