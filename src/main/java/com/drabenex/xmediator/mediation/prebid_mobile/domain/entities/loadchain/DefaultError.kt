/*
 * Terminal error link whose rule always matches, so any params reaching it yield
 * InvalidConfiguration and nextCreator is never read.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal class DefaultError: LoadParamsError() {

    override fun sendError(): AdapterLoadError.InvalidConfiguration {
        return AdapterLoadError.InvalidConfiguration
    }

    override fun isValidRule(params: Map<String, Any>?) = true
}
