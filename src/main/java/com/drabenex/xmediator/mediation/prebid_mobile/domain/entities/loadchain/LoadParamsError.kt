/*
 * Base for chain links that stop the chain with an error. When a subclass's isValidRule matches
 * the params, create logs a warning with the error and its code and returns that error. Otherwise
 * it forwards the same arguments to the next link.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PrebidMobileLoadParams
import com.drabenex.xmediator.mediation.prebid_mobile.utils.prebidMobile

internal abstract class LoadParamsError: LoadParamsChain {
    /**
     * Must be set through next before create meets a non-matching input, or reading this lateinit
     * property throws.
     */
    lateinit var nextCreator: LoadParamsChain

    override fun next(loadParamsChain: LoadParamsChain) {
        nextCreator = loadParamsChain
    }

    override fun create(
        params: Map<String, Any>?,
        isRewarded: Boolean,
        logTag: String
    ): Either<AdapterLoadError, PrebidMobileLoadParams> =
        if (isValidRule(params)) {
            sendError().let {
                XMediatorLogger.warning(Category.prebidMobile) { "LoadParamsError with error: $it - ${it.code}" }
                error(it)
            }
        } else nextCreator.create(params, isRewarded, logTag)

    abstract fun sendError(): AdapterLoadError
    abstract fun isValidRule(params: Map<String, Any>?): Boolean
}
