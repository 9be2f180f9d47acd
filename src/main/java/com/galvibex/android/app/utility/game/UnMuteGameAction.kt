/*
 * Suspend action that passes the helper's usedWebView to GameeJavaScript.unMuteGame when invoked
 * and leaves the coroutine scope unused.
 */
package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import kotlinx.coroutines.CoroutineScope

internal class UnMuteGameAction : suspend (CoroutineScope) -> Unit {

    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper) {
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // usedWebView is read from the helper at invoke time, not at construction.
        GameeJavaScript.unMuteGame(helper.usedWebView)
    }
}
