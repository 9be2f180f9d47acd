package com.weldedor.android.xmediator.core.internal;

/**
 * The step of a data-class hash: the running hash plus the next field's hash, times the multiplier.
 */
public final class HashUtil {
    private HashUtil() {}

    public static int combine(int value, int hash, int multiplier) {
        return (hash + value) * multiplier;
    }
}
