/*
 * Receives the impression data for each impression that is reported.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.ImpressionData;

import org.jetbrains.annotations.NotNull;

public interface ImpressionDelegate {
    void notifyImpression(@NotNull ImpressionData impressionData);
}
