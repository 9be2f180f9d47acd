package com.drabenex.xmediator.core.utils

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * A continuation that a callback may resume any number of times: the first value resumes it, the
 * later ones and those after cancellation are dropped.
 */
class SafeContinuation<T>(private val continuation: CancellableContinuation<T>) {
    private val resumed = AtomicBoolean(false)

    fun resume(value: T) {
        if (continuation.isActive && resumed.compareAndSet(false, true)) continuation.resume(value)
    }
}

/**
 * Suspends, in [context], until the callback given the continuation resumes it.
 */
suspend fun <T> wrapCallback(context: CoroutineContext, block: (SafeContinuation<T>) -> Unit): T =
    withContext(context) {
        suspendCancellableCoroutine { continuation -> block(SafeContinuation(continuation)) }
    }

internal fun Throwable.warningMessage(): String = "Error: $message"

internal fun Throwable.debugMessage(): String = "Stacktrace: ${stackTrace.joinToString("\n")}"
