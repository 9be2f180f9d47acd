package com.drabenex.xmediator.mediation.prebid_mobile.domain

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * Where a bid's creative markup (adm) comes from; the callback gets it, or why there is none.
 */
internal interface BidAdm {
    fun getAdm(callback: (Either<AdapterLoadError, String>) -> Unit)
}
