/*
 * Suspend action that calls loadUrl on the helper's usedWebView with the string given at
 * construction, on each invoke; the scope goes unused.
 */
package com.galvibex.android.app.utility.game

import kotlinx.coroutines.CoroutineScope

internal class SendScript2Action : suspend (CoroutineScope) -> Unit {

    private val script: String
    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper, usedScript: String) {
        this.script = usedScript
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The string reaches loadUrl as is, with no building, checking or escaping here.
        helper.usedWebView.loadUrl(script)
    }
}
