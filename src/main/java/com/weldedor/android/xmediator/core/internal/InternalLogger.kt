package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Debug logs about one object of the SDK, tagged with it.
 */
internal object InternalLogger {
    val logger = Logger()

    class Logger {
        fun log(message: String, source: Any) {
            XMediatorLogger.debug(Category.adInstance) { "$source $message" }
        }
    }
}
