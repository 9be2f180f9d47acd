/*
 * Writes log messages through direct debug and warn calls, and a suspending write that takes a tag
 * and level.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface LogWriter {

    void debug(@NotNull String message);

    void warn(@NotNull String message);

    Object write(@NotNull String tag, @NotNull Level level, @NotNull String message, @NotNull Continuation<? super Unit> continuation);

}
