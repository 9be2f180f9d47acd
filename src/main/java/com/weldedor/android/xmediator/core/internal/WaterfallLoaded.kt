/*
 * Holds the current loadable and its load result from a waterfall. update can replace them until
 * consume marks the holder consumed.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal class WaterfallLoaded(
    mutableLoadable: Loadable,
    mutableLoadResult: InternalLoadResult,
    private val onConsume: ConsumeListener? = null,
) {
    internal var loadable: Loadable = mutableLoadable
        private set
    var loadResult: InternalLoadResult = mutableLoadResult
        private set
    private var consumed = false

    val details: LoadedAdDetails get() = LoadedAdDetails(loadResult)

    /**
     * Hands the loadable over for destruction.
     */
    fun release(): Loadable = loadable
    /**
     * Notifies the listener, then sets consumed so that later update calls are ignored. release
     * returns the loadable without setting it.
     */
    fun consume(): Loadable {
        onConsume?.onConsumed()
        consumed = true
        return loadable
    }
    fun update(adapter: Loadable, loadResult: InternalLoadResult) {
        if(consumed) return
        this.loadable = adapter
        this.loadResult = loadResult
    }

}
