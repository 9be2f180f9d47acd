/*
 * A refresh policy is either a fixed interval with a delay, both in milliseconds, or refresh
 * switched off. RefreshInterval is an immutable value compared and hashed on both fields.
 * RefreshDisabled holds no state and keeps Object identity for equals, so only the shared INSTANCE
 * equals itself.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public abstract class RefreshPolicy {
    public RefreshPolicy() {}

    /**
     * The int is ignored; both subclasses pass 0 to reach the no-argument constructor.
     */
    public RefreshPolicy(int i) {
        this();
    }

    /** Refreshes using the given refresh and delay values, in milliseconds. */
    public static final class RefreshInterval extends RefreshPolicy {
        public final long refresh;
        public final long delay;

        @Override
        @NotNull
        public final String toString() {
            // The label printed is Milliseconds, not the class name, e.g.
            // Milliseconds(refresh=30000, delay=0).
            return StringBuilders.of("Milliseconds(refresh=").append(refresh).append(", delay=").append(delay).append(')').toString();
        }

        public RefreshInterval(long refresh, long delay) {
            super(0);
            this.refresh = refresh;
            this.delay = delay;
        }

        public final long getDelay() {
            return delay;
        }

        public final long getRefresh() {
            return refresh;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RefreshPolicy.RefreshInterval)) {
                return false;
            }
            RefreshPolicy.RefreshInterval other = (RefreshPolicy.RefreshInterval) o;
            if (refresh != other.refresh) {
                return false;
            }
            return delay == other.delay;
        }

        @Override
        public final int hashCode() {
            // Gives 31 * hash(refresh) + hash(delay), consistent with equals; e.g. refresh 30000
            // and delay 0 give 31 * 30000 + 0 = 930000.
            int i = Long.hashCode(refresh) * 31;
            return Long.hashCode(delay) + i;
        }
    }

    /** Disables refresh altogether. */
    public static final class RefreshDisabled extends RefreshPolicy {
        @NotNull
        public static final RefreshPolicy.RefreshDisabled INSTANCE = new RefreshPolicy.RefreshDisabled();

        public RefreshDisabled() {
            super(0);
        }
    }
}
