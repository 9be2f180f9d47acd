package com.weldedor.android.xmediator.core.internal

/**
 * Gets the result of an ImpressionHandler's monitoring.
 */
fun interface ImpressionResultListener {
    fun onResult(result: ImpressionResult)
}
