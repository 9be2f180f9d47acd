/*
 * Chain link matching the custom targeting key "bid_adm_url"; it wraps that value in a BidAdmUrl
 * carrying the log tag.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain

import com.drabenex.xmediator.mediation.prebid_mobile.infrastructure.BidAdmUrl

internal class AdmUrlLoadParams : LoadParamsSuccess() {
    override val targetKey: String = "bid_adm_url"
    override fun getBidAdm(bidAdm: String) = BidAdmUrl(bidAdm, logTag)
}
