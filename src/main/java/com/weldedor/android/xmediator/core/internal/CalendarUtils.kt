package com.weldedor.android.xmediator.core.internal

import java.util.Calendar

internal val wallClockTimeProvider: WallClockTimeProvider by lazy { WallClockTimeProvider() }

internal val dateOps: DateOps = DateOps

/**
 * Mutates the receiver; for example, days = 3 moves this calendar back three days.
 */
internal fun Calendar.daysAgoMillis(days: Int): Long {
    add(Calendar.DAY_OF_YEAR, -days)
    return timeInMillis
}

/**
 * The date operations of this file, as one object.
 */
internal object DateOps
