package com.weldedor.android.xmediator.core.internal

/**
 * An item that ByValueComparator orders by its value.
 */
internal interface PriorityItem {
    val value: Comparable<*>?
}
