/*
 * Chain link matching the custom targeting key "bid_adm"; it wraps that value in a BidAdmFixed
 * carrying the log tag.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain

import com.drabenex.xmediator.mediation.prebid_mobile.infrastructure.BidAdmFixed

internal class AdmLoadParams : LoadParamsSuccess() {
    override val targetKey: String = "bid_adm"
    override fun getBidAdm(bidAdm: String) = BidAdmFixed(bidAdm, logTag)
}
