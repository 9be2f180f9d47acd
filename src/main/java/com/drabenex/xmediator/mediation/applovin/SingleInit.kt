/*
 * Tracks the params recorded by wasInitializedWith so that isInitializedFor can report whether
 * initialization already happened and refuse a different sdkKey.
 */
package com.drabenex.xmediator.mediation.applovin

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal class SingleInit {

    private var initParams: AppLovinInitParams? = null

    fun isInitializedFor(params: AppLovinInitParams): Either<AdapterLoadError, Boolean> {
        // A recorded key that differs from the queried one (stored key A, queried key B) yields
        // ReInitialization rather than false.
        if (this.initParams != null && this.initParams?.sdkKey != params.sdkKey) {
            return error(AdapterLoadError.ReInitialization)
        }
        return success(this.initParams != null)
    }

    fun wasInitializedWith(params: AppLovinInitParams) {
        this.initParams = params
    }
}
