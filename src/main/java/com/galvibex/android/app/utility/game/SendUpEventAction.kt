/*
 * Suspend action that forwards a fixed button name, with the helper's usedWebView, to
 * GameeJavaScript.sendUpEvent on every invoke; the scope is unused.
 */
package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import kotlinx.coroutines.CoroutineScope

internal class SendUpEventAction : suspend (CoroutineScope) -> Unit {

    private val buttonName: String
    private val helper: SendMessageHelper

    /**
     * Helper comes first and the button name second; eventName is kept as buttonName and reused
     * unchanged on every invoke.
     */
    public constructor(latestHelper: SendMessageHelper, eventName: String) {
        this.buttonName = eventName
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        GameeJavaScript.sendUpEvent(helper.usedWebView, buttonName)
    }
}
