package com.weldedor.android.xmediator.core.internal

interface XIfaProvider {
    /**
     * Suspends until the xifa (the SDK's own id of this install) is known.
     */
    suspend fun getXIfa(): String
}
