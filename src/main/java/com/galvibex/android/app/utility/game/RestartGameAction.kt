/*
 * Suspend action that, when invoked, passes the helper's usedWebView to
 * GameeJavaScript.sendRestartEvent and ignores its coroutine scope.
 */
package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import kotlinx.coroutines.CoroutineScope

internal class RestartGameAction : suspend (CoroutineScope) -> Unit {

    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper) {
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The WebView is looked up on the helper at call time.
        GameeJavaScript.sendRestartEvent(helper.usedWebView)
    }
}
