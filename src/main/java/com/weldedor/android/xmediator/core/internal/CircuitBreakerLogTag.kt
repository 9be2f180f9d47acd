/*
 * Supplies a shared "CIRCUIT-BREAKER" log category through an extension on Category's companion.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category

private val circuitBreakerCategory: Category = Category("CIRCUIT-BREAKER")

internal val Category.Companion.circuitBreaker: Category get() = circuitBreakerCategory
