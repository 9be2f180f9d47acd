package com.weldedor.android.xmediator.core.internal;

import kotlinx.coroutines.flow.StateFlow;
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
    StateFlow<BannerState> getBeingShownFlow();

}
