/*
 * Exposes the process lifecycle as a flow of AppState values. Each collector adds its own observer
 * that sends Foreground on resume and Background on pause, gets the current state at once, and has
 * the observer removed when collection ends.
 */
package com.drabenex.xmediator.core.domain.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.weldedor.android.xmediator.core.internal.AppState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class AppVisibilityState(processLifecycle: LifecycleOwner = ProcessLifecycleOwner.get()) {

    /**
     * This is a cold flow, so each collector registers a separate observer. Adding an observer to
     * a lifecycle that is already resumed replays ON_RESUME, so the explicit current-state send
     * can repeat that value; distinctUntilChanged drops such repeats.
     */
    val visibilityFlow: Flow<AppState> = channelFlow {

        val observer = object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                trySendBlocking(AppState.Foreground)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                trySendBlocking(AppState.Background)
            }
        }

        processLifecycle.lifecycle.addObserver(observer)

        // Emit the current state right away so collectors don't wait for the next lifecycle event
        trySendBlocking(resolveState(processLifecycle))

        awaitClose {
            processLifecycle.lifecycle.removeObserver(observer)
        }
    }.distinctUntilChanged()

    private fun resolveState(owner: LifecycleOwner) : AppState =
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            AppState.Foreground
        } else {
            AppState.Background
        }
}
