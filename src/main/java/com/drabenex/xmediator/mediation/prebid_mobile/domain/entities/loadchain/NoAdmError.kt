/*
 * Error link that ends the chain with RequestFailed(100100) unless custom_targeting is a map
 * holding both "bid_adm" and "bid_adm_url"; a null or non-map value also matches.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal class NoAdmError: LoadParamsError() {
    override fun sendError(): AdapterLoadError {
        return AdapterLoadError.RequestFailed(100100)
    }

    override fun isValidRule(params: Map<String, Any>?): Boolean {
        (params?.get("custom_targeting") as? Map<String, String>)?.let {
            return it["bid_adm"] == null || it["bid_adm_url"] == null
        }
        return true
    }
}
