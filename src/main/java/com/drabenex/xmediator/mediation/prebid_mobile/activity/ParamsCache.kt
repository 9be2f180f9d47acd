package com.drabenex.xmediator.mediation.prebid_mobile.activity

import com.drabenex.xmediator.mediation.prebid_mobile.domain.entities.PrebidMobileParams
import java.util.concurrent.ConcurrentHashMap

/**
 * The preloaded params of each fullscreen adapter, under its log tag, for the render activity.
 */
internal object ParamsCache {
    private val params = ConcurrentHashMap<String, PrebidMobileParams>()

    fun addParams(tag: String, prebidMobileParams: PrebidMobileParams) {
        params[tag] = prebidMobileParams
    }

    fun getParams(tag: String): PrebidMobileParams? = params[tag]

    fun removeParams(tag: String) {
        params.remove(tag)
    }
}
