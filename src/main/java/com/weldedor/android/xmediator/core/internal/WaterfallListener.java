package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface WaterfallListener {

    void onSuccess(@NotNull AdLoadResult.AdLoadSuccess success);

    void onFailure(@NotNull AdLoadResult.AdLoadFailure failure);

    /**
     * Distinct from onFailure even though both receive an AdLoadFailure.
     */
    void onInstanceFailed(@NotNull AdLoadResult.AdLoadFailure failure);

}
