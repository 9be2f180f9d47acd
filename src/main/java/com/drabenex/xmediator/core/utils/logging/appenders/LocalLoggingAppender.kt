/*
 * Writes log entries to Android logcat, tagging each one with its category value and picking the
 * logcat priority from the level. The message lambda is only invoked inside the matching branch,
 * so the text is built just once and only when an entry is written.
 */
package com.drabenex.xmediator.core.utils.logging.appenders

import android.util.Log
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

class LocalLoggingAppender : LoggingAppender {
    override fun sendLog(category: Category, level: Level, message: () -> String) {
        // A category whose value is "ads" yields the tag "[XMed:ads]".
        val formattedCategory = "[XMed:${category.value}]"
        when (level) {
            Level.DEBUG -> Log.d(formattedCategory, message())
            Level.INFO -> Log.i(formattedCategory, message())
            Level.WARN -> Log.w(formattedCategory, message())
            Level.ERROR -> Log.e(formattedCategory, message())
        }
    }

    // All instances are interchangeable, so equality is by class only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (LocalLoggingAppender::class.java != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int = LocalLoggingAppender::class.java.hashCode()

    companion object
}
