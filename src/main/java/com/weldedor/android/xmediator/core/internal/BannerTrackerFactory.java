/*
 * Builds a banner impression tracker for one placement and ad unit from the loaded waterfall and
 * an ad notifier.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface BannerTrackerFactory {
    @NotNull
    BannerImpressionTracker create(
            @NotNull String placementId,
            @NotNull String adUnitId,
            @NotNull WaterfallLoaded waterfall,
            @NotNull AdNotifier notifier
    );
}
