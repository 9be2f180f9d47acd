/*
 * Suspend action that passes the helper's usedWebView to GameeJavaScript.sendUnPauseEvent when
 * invoked and does nothing with the coroutine scope it receives.
 */
package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import kotlinx.coroutines.CoroutineScope

internal class ContinueGameAction : suspend (CoroutineScope) -> Unit {

    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper) {
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {

        // usedWebView is read from the helper on each invoke rather than at construction.
        GameeJavaScript.sendUnPauseEvent(helper.usedWebView)
    }
}
