package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface PacingTimeTracker {
    boolean isPacing(@NotNull String key);

    /**
     * Both the key and the long end timestamp are required; the key is non-null.
     */
    void record(@NotNull String key, long endTimestamp);
}
