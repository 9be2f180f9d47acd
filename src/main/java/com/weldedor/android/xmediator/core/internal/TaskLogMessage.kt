package com.weldedor.android.xmediator.core.internal

/**
 * A PausableDelayedTask's log line, "[uuid] message", built only when the logger evaluates it.
 */
internal class TaskLogMessage(private val task: PausableDelayedTask, private val message: () -> String) : () -> String {
    override fun invoke(): String = "[${task.uuid}] ${message()}"
}

/**
 * Logged when a PausableDelayedTask's countdown has run out, before its callback runs.
 */
internal class TaskExecutedLog(private val task: PausableDelayedTask) : () -> String {
    override fun invoke(): String = "${task.taskName} has finished"
}
