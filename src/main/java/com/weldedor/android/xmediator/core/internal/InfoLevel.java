package com.weldedor.android.xmediator.core.internal;

/**
 * Ordinals ascend with priority: UNSET 0, LOW 1, MEDIUM 2, HIGH 3.
 */
public enum InfoLevel {
    UNSET,
    LOW,
    MEDIUM,
    HIGH
}
