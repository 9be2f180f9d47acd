// Adapter: members of kotlinx.coroutines internals under the names that the copied code in
// app.coroutine calls, as extensions in its package: offerResult = ScopeCoroutine.makeCompletingOnce,
// TimeoutCancellationException.b = its coroutine.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.coroutine

import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine

internal fun ScopeCoroutine<*>.offerResult(state: Any?): Any? = makeCompletingOnce(state)

internal val TimeoutCancellationException.b: Job?
    get() = coroutine
