package com.drabenex.xmediator.core.utils.logging

import com.drabenex.xmediator.core.utils.logging.appenders.LocalLoggingAppender
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender

/**
 * The SDK's logger: each line goes to every appender, the message built only by the appenders
 * that write it.
 */
object XMediatorLogger {
    @Volatile
    var appenders: Set<LoggingAppender> = setOf(LocalLoggingAppender())

    fun debug(category: Category = Category.default, message: () -> String) = log(category, Level.DEBUG, message)

    fun info(category: Category = Category.default, message: () -> String) = log(category, Level.INFO, message)

    fun warning(category: Category = Category.default, message: () -> String) = log(category, Level.WARN, message)

    fun error(category: Category = Category.default, message: () -> String) = log(category, Level.ERROR, message)

    private fun log(category: Category, level: Level, message: () -> String) {
        appenders.forEach { it.sendLog(category, level, message) }
    }
}
