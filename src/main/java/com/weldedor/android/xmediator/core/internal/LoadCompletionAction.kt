/*
 * Finishes one instance load inside a coroutine: the WaterfallLoader loads the instance and
 * collects stats, and the builder's loadable is used when set, else adLoadable. While the scope is
 * still active, the eCPM is published and the loadables swapped when the builder asks, and then
 * the listener and tracker receive the result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.loadCompletionAction(
	loader: WaterfallLoader,
	waterfallResult: Waterfall,
	instanceResult: InstanceResult,
	adLoadable: Loadable,
) {
	val builder = loader.loadInstance(waterfallResult, instanceResult)
	val newStats = loader.collectStats(builder, waterfallResult, instanceResult)
	val newAdapter = builder.loadable ?: adLoadable
	// Once the scope is cancelled, the method returns here, so neither the listener nor the
	// tracker sees this result.
	if (!isActive) return
	if (builder.notifyEcpm) {
		loader.notifiedEcpmService.notifiedUpdate(loader.placementId, builder.loadedInstance!!.instanceInformation.ecpm)
		loader.swapLoadable(builder.loadable, adLoadable)
	}
	loader.loadListener?.update(newAdapter, newStats)
	loader.statsTracker.track(newStats)
}
