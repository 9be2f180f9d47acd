package com.weldedor.android.xmediator.core.internal;

import android.app.Activity;

import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.listeners.LoadListener;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.lang.ref.WeakReference;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface AdLoader {
    /**
     * Suspends and yields either an AdError or the loaded waterfall. The activity is held weakly,
     * so loading does not keep it alive. The listener and callback are not marked non-null.
     */
    Object loadAd(@NotNull String str, @NotNull String str2, @NotNull AdType adType, @NotNull WeakReference<Activity> weakReference, @NotNull CustomProperties customProperties, LoadListener loadListener, LoadCallback loadCallback, boolean z, boolean z2, @NotNull Continuation<? super Either<? extends AdError, WaterfallLoaded>> continuation);

    void showAd(boolean z, boolean z2, @NotNull WeakReference<Activity> weakReference, @NotNull ShowCallback showCallback);
}
