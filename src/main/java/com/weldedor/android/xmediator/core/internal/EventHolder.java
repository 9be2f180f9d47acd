/*
 * Exposes one EventRecord through getEvent, declared non-null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface EventHolder {
    @NotNull
    EventRecord getEvent();
}
