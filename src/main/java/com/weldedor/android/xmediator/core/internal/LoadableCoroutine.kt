/*
 * Binds an ad controller to one loadable, so that invoking the object suspends on loadWithTimeout
 * for that loadable.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

private class LoadableCoroutine(
    private val loader: AdController,
    private val loadable: Loadable
) {
    suspend operator fun invoke() = loader.loadWithTimeout(loadable)
}
