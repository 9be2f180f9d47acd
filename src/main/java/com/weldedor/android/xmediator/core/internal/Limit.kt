/*
 * A limit given either as absolute points or as a percentage.
 */
package com.weldedor.android.xmediator.core.internal

sealed class Limit {
    data class Points(val value: Long) : Limit()
    data class Percentage(val value: Float) : Limit()
}
