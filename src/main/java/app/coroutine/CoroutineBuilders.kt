@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException

// Runs the block on the current thread until its first suspension, with the completion's thread context applied.
internal fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    // Thread context is restored in the finally block even when the block throws, so the calling
    // thread never keeps the coroutine's context.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception from the block's synchronous part goes to the completion, not to the
        // caller. Returning here keeps the completion from being resumed twice.
        actualCompletion.resumeWithException(e)
        return
    }
    // When suspended, the block resumes the completion itself later, so resuming here would
    // complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

/**
 * Same as the receiverless overload, with the receiver passed to the block.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

// Runs the block with this as its continuation and returns the unboxed result, or COROUTINE_SUSPENDED if it has not completed.
internal fun <T, R> ScopeCoroutine<T>.invokeAndResume(value: R, block: suspend R.() -> T): Any? {
    // Synchronous failures are wrapped so that makeCompletingOnce handles them like a normal result.
    val result = when (val tempCompletionHolder = try {
        block.startCoroutineUninterceptedOrReturn(value, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }) {
        COROUTINE_SUSPENDED -> return COROUTINE_SUSPENDED
        else -> tempCompletionHolder
    }

    when (val tempHolder = makeCompletingOnce(result)) {
        // A coroutine still waiting for its children is reported to the caller as suspended.
        COMPLETING_WAITING_CHILDREN -> return COROUTINE_SUSPENDED
        is CompletedExceptionally -> throw tempHolder.cause
        else -> return tempHolder.unboxState()
    }
}

// Like invokeAndResume, but a timeout raised for this same coroutine yields the block's own result instead of being thrown.
@Suppress("IMPLICIT_CAST_TO_ANY")
internal fun <T, R> ScopeCoroutine<T>.invokeAndResumeTimeout(value: R, block: suspend R.() -> T): Any? {
    val result = when (val tempCompletionHolder = try {
        block.startCoroutineUninterceptedOrReturn(value, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }) {
        COROUTINE_SUSPENDED -> return COROUTINE_SUSPENDED
        else -> tempCompletionHolder
    }

    when (val tempHolder = makeCompletingOnce(result)) {
        COMPLETING_WAITING_CHILDREN -> return COROUTINE_SUSPENDED
        is CompletedExceptionally -> {
            val cause = tempHolder.cause

            // Any cause other than a matching timeout is rethrown unchanged.
            when {
                cause is TimeoutCancellationException && cause.coroutine === this -> {
                    // The block's own failure still wins over the timeout; otherwise its value is
                    // returned.
                    if (result is CompletedExceptionally) throw result.cause
                    return result as T
                }
                else -> throw cause
            }
        }
        else -> return tempHolder.unboxState()
    }
}
