/*
 * Supplies the current AppStatus on each call; the result is declared non-null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface AppStatusProvider {
    @NotNull
    AppStatus get();
}
