package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import wa.k0_2

internal class ContinueGameAction : suspend (k0_2) -> Unit {

    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper) {
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: k0_2) {

        // The scope argument is unused; the helper's web view is read anew on each run.
        GameeJavaScript.sendUnPauseEvent(helper.usedWebView)
    }
}
