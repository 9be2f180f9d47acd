/*
 * Immutable holder for one int parallelism setting, produced from JSON by
 * ConcurrencyDto.toConcurrency. Equality, hashing and the text form all come from that single
 * field, so two instances with the same count are interchangeable, including as hash keys.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class Concurrency {
    public final int parallelism;

    public Concurrency(int parallelism) {
        this.parallelism = parallelism;
    }

    public final int getParallelism() {
        return this.parallelism;
    }

    @Override
    @NotNull
    public final String toString() {
        return "Concurrency(parallelism=" + this.parallelism + ')';
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.parallelism);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Concurrency)) {
            return false;
        }
        return this.parallelism == ((Concurrency) obj).parallelism;
    }
}
