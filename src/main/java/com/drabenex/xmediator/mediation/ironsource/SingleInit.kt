/*
 * Keeps one nullable params slot. wasInitializedWith fills it after a start, and isInitializedFor
 * compares a later request against it by app key only.
 */
package com.drabenex.xmediator.mediation.ironsource

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * Remembers the params ironSource was started with: another app key afterwards is a
 * ReInitialization error.
 */
class SingleInit {

    private var initParams: IronSourceInitParams? = null

    fun isInitializedFor(params: IronSourceInitParams): Either<AdapterLoadError, Boolean> {
        if (initParams != null && initParams?.appKey != params.appKey) {
            return error(AdapterLoadError.ReInitialization)
        }
        // With no stored params this is false. With a matching app key it is true, even if the
        // other fields differ.
        return success(initParams != null)
    }

    fun wasInitializedWith(params: IronSourceInitParams) {
        initParams = params
    }

    fun getLastInitParams(): IronSourceInitParams? = initParams
}
