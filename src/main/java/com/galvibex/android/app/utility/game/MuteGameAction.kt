/*
 * Suspend action that hands the helper's usedWebView to GameeJavaScript.muteGame each time it is
 * invoked; the scope argument is unused.
 */
package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import kotlinx.coroutines.CoroutineScope

internal class MuteGameAction : suspend (CoroutineScope) -> Unit {

    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper) {
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The WebView is fetched from the helper at invoke time, not stored here.
        GameeJavaScript.muteGame(helper.usedWebView)
    }
}
