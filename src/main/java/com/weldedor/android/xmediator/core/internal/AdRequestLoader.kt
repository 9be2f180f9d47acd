package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.core.Either

internal interface AdRequestLoader {
    /**
     * gameSessionId may be null, while the other inputs are non-null. Yields AdError or
     * WaterfallLoaded.
     */
    suspend fun load(
        gameSessionId: String?,
        adRequestPayload: AdRequestPayload,
        customProperties: CustomProperties,
    ): Either<AdError, WaterfallLoaded>
}
