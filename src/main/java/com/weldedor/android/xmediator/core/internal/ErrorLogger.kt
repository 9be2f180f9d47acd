package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Logs the error reasons that reach the end of an error state machine.
 */
internal object ErrorLogger {
    @JvmStatic
    fun log(reason: AdLifecycleEvent) = XMediatorLogger.error(message = ErrorMessageProvider(reason.name))

    @JvmStatic
    fun handle(reason: AdLifecycleEvent) = log(reason)
}
