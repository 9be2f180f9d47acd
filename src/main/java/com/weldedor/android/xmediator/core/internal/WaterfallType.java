/*
 * Two waterfall kinds, each paired with a lowercase string value separate from its constant name.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public enum WaterfallType {
    BASIC("basic"),
    FAST("fast");

    @NotNull
    public final String value;

    WaterfallType(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
