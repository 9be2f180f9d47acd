/*
 * Sends every message to Logcat under one tag, at verbose, debug, info, warn or error level, and
 * each level formats its message the same way first. @JvmStatic lets Java call each member
 * directly on the class.
 */
package app.log

import android.util.Log

/**
 * The app's log. Messages go to Logcat under one tag; with arguments the message is a format
 * string.
 */
object Logger {
    private const val TAG = "Playfield"

    @JvmStatic
    val instance: Logger
        get() = this

    @JvmStatic
    fun getLogger(): Logger = this

    @JvmStatic
    fun log(message: String?, vararg args: Any?) {
        Log.v(TAG, format(message, args))
    }

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    @JvmStatic
    fun info(message: String?, vararg args: Any?) {
        Log.i(TAG, format(message, args))
    }

    @JvmStatic
    fun warn(message: String?, vararg args: Any?) {
        Log.w(TAG, format(message, args))
    }

    @JvmStatic
    fun error(message: String?, vararg args: Any?) {
        Log.e(TAG, format(message, args))
    }

    /**
     * Calls info with no arguments, so the message is logged as it stands and is never read as a
     * format string.
     */
    @JvmStatic
    fun logInfo(message: String?) = info(message)

    @JvmStatic
    fun logError(message: String?) = error(message)

    /**
     * A null message is logged as the text "null".
     */
    private fun format(message: String?, args: Array<out Any?>): String =
        if (args.isEmpty()) message.toString() else String.format(message.toString(), *args)
}
