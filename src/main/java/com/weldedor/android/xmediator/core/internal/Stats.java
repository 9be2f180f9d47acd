/*
 * Immutable pair of history hours and maximum history hours, with equality and hashing over both
 * fields.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class Stats {
    public final int historyHours;
    public final int maxHistoryHours;

    @Override
    @NotNull
    public final String toString() {
        return StringBuilders.of("Stats(historyHours=").append(historyHours).append(", maxHistoryHours=").append(maxHistoryHours).append(')').toString();
    }

    /**
     * Takes both values as given; no sign check and no ordering between them is enforced.
     */
    public Stats(int historyHours, int maxHistoryHours) {
        this.historyHours = historyHours;
        this.maxHistoryHours = maxHistoryHours;
    }

    public final int getHistoryHours() {
        return historyHours;
    }

    public final int getMaxHistoryHours() {
        return maxHistoryHours;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Stats)) {
            return false;
        }
        Stats other = (Stats) o;
        if (historyHours != other.historyHours) {
            return false;
        }
        return maxHistoryHours == other.maxHistoryHours;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode is the value itself, so this is 31 * historyHours + maxHistoryHours;
        // e.g. 24 and 72 give 744 + 72 = 816.
        int i = Integer.hashCode(historyHours) * 31;
        return Integer.hashCode(maxHistoryHours) + i;
    }
}
