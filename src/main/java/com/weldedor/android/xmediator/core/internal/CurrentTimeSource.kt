/*
 * Returns the wall-clock time in epoch milliseconds, read fresh on each access.
 */
package com.weldedor.android.xmediator.core.internal

internal object CurrentTimeSource {
    val currentTime: Long get() = System.currentTimeMillis()
}
