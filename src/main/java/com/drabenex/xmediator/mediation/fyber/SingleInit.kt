/*
 * Remembers the params of the last successful Fyber start. A later check that asks for a different
 * app id is reported as a re-initialization error instead of a status.
 */
package com.drabenex.xmediator.mediation.fyber

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.fyber.inneractive.sdk.external.InneractiveAdManager

class SingleInit {
    private var lastInitParams: FyberInitParams? = null

    fun isInitializedFor(params: FyberInitParams): Either<AdapterLoadError, Boolean> {

        // Until an app id has been recorded, the comparison is skipped and the SDK's own flag is
        // returned.
        val paramsChangedError = lastInitParams
            ?.takeIf { last -> last.appId != params.appId }
            ?.let { _ -> AdapterLoadError.ReInitialization }

        return if (paramsChangedError != null) {
            error(paramsChangedError)
        } else {
            success(InneractiveAdManager.wasInitialized())
        }
    }

    fun wasInitializedWith(params: FyberInitParams) {
        lastInitParams = params
    }
}
