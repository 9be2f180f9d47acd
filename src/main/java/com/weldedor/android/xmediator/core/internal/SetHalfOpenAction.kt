/*
 * When invoked as a plain action, logs the half-open transition and then sets the given circuit
 * breaker's shared state to HalfOpen.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class SetHalfOpenAction(private val circuitBreaker: CircuitBreaker) : () -> Unit {
    override fun invoke() {
        XMediatorLogger.debug(Category.circuitBreaker, CircuitBreakerLogMessage.halfOpen)
        circuitBreaker.state.set(CircuitBreaker.CircuitState.HalfOpen)
    }
}
