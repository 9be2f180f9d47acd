/*
 * Loads a rewarded ad through a mediation network, passing only the server part of the adapter
 * config, the application context and a weak activity reference. The result arrives through the
 * coroutine continuation as an Either of a load error or a loadable adapter.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Activity;
import android.app.Application;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import java.lang.ref.WeakReference;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public final class RewardedAdapterLoader implements LoadableFactory {
    @Override
    public final Object load(@NotNull MediationNetworkWrapper network, @NotNull AdapterConfig config,
            @NotNull Application applicationContext, @NotNull WeakReference<Activity> activity,
            @NotNull Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> continuation) {
        return network.loadRewarded(config.getServerConfig(), applicationContext, activity, continuation);
    }

}
