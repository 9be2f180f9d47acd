package com.drabenex.xmediator.mediation.unity

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * Remembers the params Unity Ads was started with: another game id afterwards is a
 * ReInitialization error.
 */
internal class SingleInit {

    private var initParams: UnityInitParams? = null

    fun isInitializedFor(params: UnityInitParams): Either<AdapterLoadError, Boolean> {
        if (initParams != null && initParams?.gameId != params.gameId) {
            return error(AdapterLoadError.ReInitialization)
        }
        return success(initParams != null)
    }

    fun wasInitializedWith(params: UnityInitParams) {
        initParams = params
    }
}
