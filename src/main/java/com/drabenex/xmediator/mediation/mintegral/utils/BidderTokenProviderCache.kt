/*
 * Caches the bidder token returned by getBidderToken, which by default asks BidManager for the
 * buyer uid. Until initialize stores a context, fetchBidderToken returns null. After that, the
 * first fetch computes the token and later fetches reuse the cached value.
 */
package com.drabenex.xmediator.mediation.mintegral.utils

import android.content.Context
import com.mbridge.msdk.mbbid.out.BidManager
import java.util.concurrent.atomic.AtomicReference

class BidderTokenProviderCache(private val getBidderToken: (Context) -> String = { context ->
    BidManager.getBuyerUid(context)
}) {
    private val cachedToken = AtomicReference<String>(null)
    private var context: Context? = null

    fun initialize(applicationContext: Context) {
        this.context = applicationContext;
    }
    suspend fun fetchBidderToken(): String? {
        val appContext = context ?: return null
        val token = cachedToken.get() ?: getBidderToken(appContext)
        cachedToken.set(token)
        return token
    }
}
