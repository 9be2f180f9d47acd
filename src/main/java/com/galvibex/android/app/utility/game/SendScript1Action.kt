/*
 * Suspend action that passes a stored string to loadUrl on the helper's usedWebView each time it
 * is invoked, ignoring the coroutine scope.
 */
package com.galvibex.android.app.utility.game

import kotlinx.coroutines.CoroutineScope

internal class SendScript1Action : suspend (CoroutineScope) -> Unit {

    private val script: String
    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper, usedScript: String) {
        this.script = usedScript
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The script is handed over unchanged; nothing here builds, checks or escapes it.
        helper.usedWebView.loadUrl(script)
    }
}
