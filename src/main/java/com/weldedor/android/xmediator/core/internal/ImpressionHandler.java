package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

/**
 * Monitors impressions to detect potential impression errors.
 */
public interface ImpressionHandler {

    /** Starts the monitoring, reporting to the given listener. */
    void start(@NotNull ImpressionResultListener result);

    /** Starts the monitoring without a listener. */
    void start();

    /**
     * Stops the impression monitoring, so that we don't look
     * into impression errors.
     */
    void stop();

}
