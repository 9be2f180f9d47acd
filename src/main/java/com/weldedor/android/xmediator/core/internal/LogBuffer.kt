/*
 * An actor coroutine owns the message list, so send and awaitLogs never touch it directly. Both
 * only queue commands on its channel, and the actor handles them in arrival order.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

/**
 * Buffers log messages until they are requested; each request returns and clears the buffered messages.
 */
class LogBuffer(scope: CoroutineScope) {

    private sealed class LogCommand
    private class LogMessage(val message: String) : LogCommand()
    private class FlushCommand(val completable: CompletableDeferred<List<String>>) : LogCommand()

    private val messages: SendChannel<LogCommand> = scope.actor<LogCommand> {
        val messages = ArrayList<String>()
        /**
         * Commands run one at a time, so a flush returns every message sent before it and none
         * sent after it.
         */
        for (message in channel) {
            when(message) {
                is LogMessage -> messages.add(message.message)
                is FlushCommand -> {
                    // A copy is handed over before clearing, so later messages never change the
                    // caller's list.
                    message.completable.complete(messages.toMutableList())
                    messages.clear()
                }
            }
        }
    }

    suspend fun send(message: String) {
        messages.send(LogMessage(message))
    }

    suspend fun awaitLogs(): List<String> {
        val completable = CompletableDeferred<List<String>>()
        messages.send(FlushCommand(completable))
        // Suspends until the actor reaches this flush command in its queue.
        return completable.await()
    }
}
