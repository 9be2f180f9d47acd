/*
 * Remembers the last recorded Mintegral init parameters, so callers can skip repeated
 * initialization and reject a different app id or key.
 */
package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal class SingleInit {

    var lastInitParams: MintegralInitParams? = null
        private set

    fun isInitializedFor(
        params: MintegralInitParams,
    ): Either<AdapterLoadError, Boolean> {
        // Example: with appId A recorded, a request for appId B returns ReInitialization. A
        // matching pair returns success(true), and nothing recorded returns success(false).
        lastInitParams?.let { initParams ->
            if (initParams.appId != params.appId || initParams.appKey != params.appKey) {
                return error(AdapterLoadError.ReInitialization)
            }
        }

        return success(lastInitParams != null)
    }

    fun wasInitializedWith(params: MintegralInitParams) {
        lastInitParams = params
    }
}
