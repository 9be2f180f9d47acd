package com.weldedor.android.xmediator.core.internal

/**
 * The clock the SDK reads, in epoch milliseconds; now() and currentTimeMillis() read the same time.
 */
interface TimeProvider {
    fun now(): Long

    fun currentTimeMillis(): Long = now()
}

class SystemTimeProvider : TimeProvider {
    override fun now(): Long = System.currentTimeMillis()
}
