/*
 * Sorts PriorityItem objects in ascending order of getValue using Kotlin's compareValues, which
 * ranks null below any non-null value; an argument of any other type throws ClassCastException.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ByValueComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object priorityItem, Object priorityItem2) {
        return ComparisonsKt.compareValues(((PriorityItem) priorityItem).getValue(), ((PriorityItem) priorityItem2).getValue());
    }
}
