package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface PacingTimeTracker {
    boolean isActive(@NotNull String key);

    /**
     * Keeps the key active for expirationTime milliseconds from now; the key is non-null.
     */
    void track(@NotNull String key, long expirationTime);
}
