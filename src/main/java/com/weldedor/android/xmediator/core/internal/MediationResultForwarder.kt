package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.MediationResult

/**
 * Passes each mediation result to the owner's result handler before notifying the wrapped callback.
 */
internal class MediationResultForwarder(
    private val mediatorOwner: MediatorOwner,
    private val callback: (MediationResult) -> Unit
) : (MediationResult) -> Unit {
    override fun invoke(result: MediationResult) {
        // The owner's handler always sees the result before the wrapped callback; if it throws,
        // the callback is skipped.
        mediatorOwner.mediationResultHandler.handle(result)
        callback.invoke(result)
    }
}
