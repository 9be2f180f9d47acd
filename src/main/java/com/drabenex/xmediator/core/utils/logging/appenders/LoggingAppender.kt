package com.drabenex.xmediator.core.utils.logging.appenders

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Metadata

fun interface LoggingAppender {
    /**
     * Sends a log entry.
     * [message] is a lambda so that appenders can evaluate it lazily.
     */
    fun sendLog(category: Category, level: Level, message: () -> String)

    /**
     * The default does nothing, so appenders that ignore metadata only implement sendLog and can
     * be written as lambdas.
     */
    fun setMetadata(metadata: Metadata) {}
}
