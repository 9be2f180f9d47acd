package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.MediationResult

/**
 * Whoever started the mediation networks, and handles the result of starting them.
 */
internal interface MediatorOwner {
    val mediationResultHandler: MediationResultHandler
}

internal fun interface MediationResultHandler {
    fun handle(result: MediationResult)
}
