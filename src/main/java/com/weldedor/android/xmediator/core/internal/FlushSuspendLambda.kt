/*
 * Suspend lambda body that flushes everything for the owner, then flushes the given request. It
 * finishes synchronously by returning Unit instead of suspending.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FlushSuspendLambda(val owner: FlushRunner, val request: SessionConfigWriter) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        FlushRunner.flushAll(this.owner)
        FlushRunner.flushRequest(this.owner, this.request)
        return Unit
    }
}
