/*
 * Runs flow code in another coroutine context without dispatching, using internal
 * kotlinx.coroutines functions that the suppressions make reachable. undispatchedCall installs the
 * thread context elements of ctx, starts block at once on the current thread with a continuation
 * that carries ctx, and then puts the old elements back. toSafeCollector wraps a collector for ctx
 * unless it is already a SafeCollector or a SendingFlowCollector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.shared

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs [block] with [value] without dispatching, with the thread context of [ctx]
 * installed for the duration of the call.
 */
internal suspend fun <T, V> undispatchedCall(
    ctx: CoroutineContext,
    value: V,
    countOrElement: Any = threadContextElements(ctx),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val oldValue = updateThreadContext(ctx, countOrElement)
    try {
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(continuation, ctx))
    } finally {
        // The restore runs in finally, so the thread context is put back whether block returns,
        // throws, or suspends before it completes.
        restoreThreadContext(ctx, oldValue)
    }
}

private fun <T> FlowCollector<T>.toSafeCollector(ctx: CoroutineContext): FlowCollector<T> {
    return when {
        // Collectors that are already safe, or that send into a channel, are returned unchanged so
        // they are not wrapped twice.
        this is SafeCollector<*> || this is SendingFlowCollector<*> -> this
        else -> ContextSafeCollector(this, ctx)
    }
}
