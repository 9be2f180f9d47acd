package com.weldedor.android.xmediator.core.internal;

/**
 * A StringBuilder that starts with the given text.
 */
final class StringBuilders {
    private StringBuilders() {}

    static StringBuilder of(String start) {
        return new StringBuilder(start);
    }
}
