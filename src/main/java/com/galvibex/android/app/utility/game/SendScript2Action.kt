package com.galvibex.android.app.utility.game

import wa.k0_2

internal class SendScript2Action : suspend (k0_2) -> Unit {

    private val script: String
    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper, usedScript: String) {
        this.script = usedScript
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: k0_2) {
        // Same as SendScript1Action: the string reaches loadUrl with nothing added.
        helper.usedWebView.loadUrl(script)
    }
}
