/*
 * Builds an init-failure message from an HttpError, only when the function is invoked.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError

class InitFailedMessage(private val error: HttpError) : () -> String  {
    override fun invoke(): String {
        return "Init failed with error: $error"
    }
}
