/*
 * Two lifecycle states; declaration order gives Foreground ordinal 0 and Background ordinal 1.
 */
package com.weldedor.android.xmediator.core.internal;

public enum AppState {
    Foreground,
    Background
}
