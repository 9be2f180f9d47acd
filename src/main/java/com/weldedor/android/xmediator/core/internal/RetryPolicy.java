/*
 * Immutable retry settings: an initial delay, a limit and a base. It has equals and hashCode built
 * from all three fields, and a toString whose output starts with Retry. Both the no-argument
 * constructor and the int constructor produce the same default values.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class RetryPolicy {
    public final long initialDelayMillis;
    public final int limit;
    public final int base;

    public RetryPolicy(long initialDelayMillis, int limit, int base) {
        this.initialDelayMillis = initialDelayMillis;
        this.limit = limit;
        this.base = base;
    }

    /**
     * Chains through the int constructor, so it yields delay 10000, limit 6 and base 2.
     */
    public RetryPolicy() {
        this(0);
    }

    // Uses the default retry settings; the argument is ignored
    public RetryPolicy(int i) {
        this(10000L, 6, 2);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.base) + ((HashUtil.combine(this.limit, Long.hashCode(this.initialDelayMillis) * 31, 31)));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetryPolicy)) {
            return false;
        }
        RetryPolicy retryPolicy = (RetryPolicy) obj;
        // Two policies are equal only when delay, limit and base all match; hashCode also feeds
        // all three fields in.
        if (this.initialDelayMillis == retryPolicy.initialDelayMillis && this.limit == retryPolicy.limit && this.base == retryPolicy.base) {
            return true;
        }
        return false;
    }

    @Override
    @NotNull
    public final String toString() {
        // The text starts with Retry rather than the class name.
        return "Retry(initialDelayMillis=" + this.initialDelayMillis + ", limit=" + this.limit + ", base=" + this.base + ')';
    }
}
