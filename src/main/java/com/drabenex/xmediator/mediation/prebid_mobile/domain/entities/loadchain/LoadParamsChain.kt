/*
 * Contract for a chain of responsibility: next links the following handler, and create either
 * turns the raw params map into load params or an error, or delegates down the chain.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PrebidMobileLoadParams

internal interface LoadParamsChain {
    fun next(loadParamsChain: LoadParamsChain)
    fun create(params: Map<String, Any>?, isRewarded: Boolean, logTag: String): Either<AdapterLoadError, PrebidMobileLoadParams>
}
