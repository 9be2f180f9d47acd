package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.prebid_mobile.domain.BidAdm
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain.AdmLoadParams
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain.AdmUrlLoadParams
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain.DefaultError
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain.NoAdmError
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain.NoParamsError

/**
 * A bid to render: where its adm comes from, whether it rewards, the VAST media strategy.
 */
internal data class PrebidMobileLoadParams(
    val bidAdm: BidAdm,
    val isRewarded: Boolean,
    val vastStrategy: String,
    val isTest: Boolean
) {
    companion object {
        /**
         * Runs the params through the chain: no params, an adm in the targeting, an adm URL in
         * it, no adm at all, and the default error.
         */
        fun createFrom(params: Map<String, Any>?, isRewarded: Boolean, logTag: String): Either<AdapterLoadError, PrebidMobileLoadParams> {
            val links = listOf(NoParamsError(), AdmLoadParams(), AdmUrlLoadParams(), NoAdmError(), DefaultError())
            links.zipWithNext { link, next -> link.next(next) }
            return links.first().create(params, isRewarded, logTag)
        }
    }
}
