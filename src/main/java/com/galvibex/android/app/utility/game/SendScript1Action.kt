package com.galvibex.android.app.utility.game

import wa.k0_2

internal class SendScript1Action : suspend (k0_2) -> Unit {

    private val script: String
    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper, usedScript: String) {
        this.script = usedScript
        this.helper = latestHelper
    }

    override suspend fun invoke(coroutineScope: k0_2) {
        // The string goes to loadUrl unchanged, so callers supply the complete URL.
        helper.usedWebView.loadUrl(script)
    }
}
