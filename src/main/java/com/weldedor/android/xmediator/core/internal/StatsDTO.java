/*
 * Gson target for the history_hours and max_history_hours JSON fields; toStats turns it into the
 * domain Stats with both values unchanged.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class StatsDTO {
    /**
     * Both fields are primitive ints, so a key absent from the JSON leaves 0 rather than null.
     */
    @SerializedName("history_hours")
    private int historyHours;
    @SerializedName("max_history_hours")
    private int maxHistoryHours;

    @Override
    @NotNull
    public final String toString() {
        return StringBuilders.of("StatsDTO(historyHours=").append(historyHours).append(", maxHistoryHours=").append(maxHistoryHours).append(')').toString();
    }

    @NotNull
    public final Stats toStats() {
        // Copies both numbers as they are, with no range check, so an absent key yields 0 in
        // Stats.
        return new Stats(historyHours, maxHistoryHours);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StatsDTO)) {
            return false;
        }
        StatsDTO other = (StatsDTO) o;
        if (historyHours != other.historyHours) {
            return false;
        }
        return maxHistoryHours == other.maxHistoryHours;
    }

    @Override
    public final int hashCode() {
        int i = Integer.hashCode(historyHours) * 31;
        return Integer.hashCode(maxHistoryHours) + i;
    }
}
