/*
 * Sends a bid request and passes on the next load continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface PrebidRequester {
    Object request(@NotNull BidRequest bidRequest, @NotNull LoadContinuation next);
}
