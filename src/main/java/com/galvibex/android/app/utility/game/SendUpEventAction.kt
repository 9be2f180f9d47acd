package com.galvibex.android.app.utility.game

import com.galvibex.android.app.javascript.GameeJavaScript
import wa.k0_2

internal class SendUpEventAction : suspend (k0_2) -> Unit {

    private val buttonName: String
    private val helper: SendMessageHelper

    public constructor(latestHelper: SendMessageHelper, eventName: String) {
        this.buttonName = eventName
        this.helper = latestHelper
    }

    /**
     * Only the release is sent; pairing it with an earlier press is the caller's job.
     */
    override suspend fun invoke(coroutineScope: k0_2) {
        GameeJavaScript.sendUpEvent(helper.usedWebView, buttonName)
    }
}
