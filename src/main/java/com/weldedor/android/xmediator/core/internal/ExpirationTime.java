/*
 * Wraps an end timestamp as a value type that is compared, hashed and printed by that timestamp
 * alone. The static isActive checks a time against a raw end timestamp, with no instance needed,
 * and fromValue hands the raw long back unchanged.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.JvmInline;

@JvmInline
public final class ExpirationTime {
    public final long endTimestamp;

    @Override
    public final boolean equals(Object o) {
        long endTimestamp = this.endTimestamp;
        return o instanceof ExpirationTime && endTimestamp == ((ExpirationTime) o).endTimestamp;
    }

    public ExpirationTime(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public static final ExpirationTime create(long endTimestamp) {
        return new ExpirationTime(endTimestamp);
    }

    /** Whether the given time is still before the end timestamp. */
    public static final boolean isActive(long endTimestamp, long now) {
        // Strictly less than, so the end instant itself counts as expired: with end 1000, now 999
        // is active and now 1000 is not.
        return now < endTimestamp;
    }

    public static long fromValue(long endTimestamp) {
        return endTimestamp;
    }

    public final long getEndTimestamp() {
        return endTimestamp;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(endTimestamp);
    }

    @Override
    public final String toString() {
        return "Pacing(endTimestamp=" + endTimestamp + ")";
    }
}
