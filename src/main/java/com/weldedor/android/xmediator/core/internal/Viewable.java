package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

/**
 * Being shown interface, that checks if a view is visible.
 */
public interface Viewable {

    /** Checks if the view is visible */
    @NotNull
    ViewabilityState check(@NotNull Limit limit);

    /** Flow of the current banner state */
    @NotNull
    za.l0_2<BannerState> getBeingShownFlow();

}
