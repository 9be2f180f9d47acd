package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface WaterfallListener {

    void onLoadSuccess(@NotNull AdLoadResult.AdLoadSuccess result);

    void onLoadFailure(@NotNull AdLoadResult.AdLoadFailure failure);

    /**
     * Distinct from onLoadFailure even though both receive an AdLoadFailure.
     */
    void onFailureReported(@NotNull AdLoadResult.AdLoadFailure failure);

}
