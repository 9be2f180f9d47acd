/*
 * Can reset its state or bind a session config writer.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface SessionConfigHolder {
    void reset();

    void bind(@NotNull SessionConfigWriterImpl writer);
}
