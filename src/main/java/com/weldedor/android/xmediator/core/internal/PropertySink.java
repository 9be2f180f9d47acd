/*
 * Accepts one non-null key and value pair per call.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface PropertySink {

    void invoke(@NotNull String key, @NotNull Object value);

}
