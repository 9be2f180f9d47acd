/*
 * Base for chain links that turn a custom targeting entry into load params. create stores the log
 * tag and checks whether custom_targeting is a map holding the subclass's targetKey. If so, it
 * builds PrebidMobileLoadParams from that value via getBidAdm, plus the test and vast_strategy
 * entries; otherwise it delegates to the next link.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.loadchain

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.prebid_mobile.domain.BidAdm
import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PrebidMobileLoadParams

internal abstract class LoadParamsSuccess: LoadParamsChain {
    abstract fun getBidAdm(bidAdm: String): BidAdm
    abstract val targetKey: String
    lateinit var nextCreator: LoadParamsChain

    lateinit var logTag: String

    private fun hasTargetingForKey(params: Map<String, Any>?) = params
        ?.get("custom_targeting")
        ?.let { it as? Map<String, String> }
        ?.let { it[targetKey] } != null

    override fun next(loadParamsChain: LoadParamsChain) {
        nextCreator = loadParamsChain
    }

    override fun create(
        params: Map<String, Any>?,
        isRewarded: Boolean,
        logTag: String
    ): Either<AdapterLoadError, PrebidMobileLoadParams> {

        // Stored before getBidAdm runs, because subclasses pass logTag into the BidAdm they build.
        this.logTag = logTag

        return if (hasTargetingForKey(params))
            params?.let {
                val customTargetings = (it["custom_targeting"]!! as? Map<String, String>)!!
                // A missing entry, or any value whose string form is not "true" ignoring case,
                // gives false; a missing vast_strategy becomes an empty string.
                val isTest = it["test"]?.toString().toBoolean()
                val videoStrategy = it["vast_strategy"]?.toString() ?: ""
                val adm = customTargetings[targetKey]!!
                success(
                    PrebidMobileLoadParams(
                        getBidAdm(adm),
                        isRewarded,
                        videoStrategy, isTest
                    )
                )
            } ?: nextCreator.create(params, isRewarded, logTag)
        else nextCreator.create(params, isRewarded, logTag)
    }
}
