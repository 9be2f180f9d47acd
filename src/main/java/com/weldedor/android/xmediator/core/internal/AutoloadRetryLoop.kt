/*
 * Until its scope is cancelled, waits the interval from the owner's config and asks the owner to
 * recheck visibility while it is not viewable.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.autoloadRetryLoop(owner: AutoloadOwner) {
    while (isActive) {
        delay(owner.config.intervalMillis())
        if (!owner.viewable.get()) {
            owner.updateVisibility()
        }
    }
}
