/*
 * Suspend action that sends a pause event through GameeJavaScript to the helper's usedWebView; the
 * coroutine scope argument goes unused.
 */
package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import kotlinx.coroutines.CoroutineScope

internal class PauseGameAction : suspend (CoroutineScope) -> Unit {

    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper) {
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {

        // Reading usedWebView here targets whatever WebView the helper holds when the action runs.
        GameeJavaScript.sendPauseEvent(helper.usedWebView)
    }
}
