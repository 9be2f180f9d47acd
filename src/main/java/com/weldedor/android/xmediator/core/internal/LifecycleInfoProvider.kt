/*
 * Reports the process lifecycle as two lower-cased values under KeyProvider keys: app visibility
 * and a coarser status. Both are read from ProcessLifecycleOwner on each getInfo call. infoLevel
 * is ignored, and initialize and close do nothing.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.Locale

internal class LifecycleInfoProvider : LifecycleInfoSource {
    override fun getInfo(infoLevel: InfoLevel): Map<String, Any> {
        val currentState = ProcessLifecycleOwner.get().lifecycle.currentState
        val visibility =
            if (currentState.isAtLeast(Lifecycle.State.RESUMED)) AppVisibilityValues.FOREGROUND else AppVisibilityValues.BACKGROUND
        // The checks run from the highest state down, so the first match wins. RESUMED maps to
        // RUNNING, STARTED to STARTED, CREATED to BACKGROUND, and anything lower to DESTROYED.
        val status = when {
            currentState.isAtLeast(Lifecycle.State.RESUMED) -> LifecycleStatusValues.RUNNING
            currentState.isAtLeast(Lifecycle.State.STARTED) -> LifecycleStatusValues.STARTED
            currentState.isAtLeast(Lifecycle.State.CREATED) -> LifecycleStatusValues.BACKGROUND
            else -> LifecycleStatusValues.DESTROYED
        }

        return mapOf(
            KeyProvider.get(LifecycleKeys.LIFECYCLE_APP_VISIBILITY) to visibility.toName().lowercase(
                Locale.US
            ),
            KeyProvider.get(LifecycleKeys.LIFECYCLE_STATUS) to status.toName().lowercase(Locale.US)
        )
    }

    override fun initialize(application: Application) {
    }

    override fun close() {
    }
}
