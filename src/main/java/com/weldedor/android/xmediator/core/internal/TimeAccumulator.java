package com.weldedor.android.xmediator.core.internal;

/**
 * Tracks elapsed time as ticks of a fixed increment, until a threshold is reached.
 */
public final class TimeAccumulator {
    public long threshold;
    public long increment;

    public long elapsed;

    public TimeAccumulator(long threshold, long increment) {
        this.threshold = threshold;
        this.increment = increment;
    }

    /**
     * Inclusive: with threshold 3000 and increment 1000, it is reached after the third accumulate.
     */
    public final boolean isReached() {
        return elapsed >= threshold;
    }

    public final void accumulate() {
        elapsed += increment;
    }

    public final void reset() {
        elapsed = 0L;
    }

}
