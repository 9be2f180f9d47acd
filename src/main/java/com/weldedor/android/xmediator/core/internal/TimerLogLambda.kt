/*
 * Prefixes a log message with the timer's uuid, for example "(abc) started".
 */
package com.weldedor.android.xmediator.core.internal

internal class TimerLogLambda(private val timer: Timer, private val message: () -> String) : () -> String {
    override fun invoke(): String = with(StringBuilder("(")) {
        append(timer.uuid)
        append(") ")
        // The message lambda is called again on every invoke, so its text is built only when the
        // log line is.
        append(message())
        toString()
    }
}
