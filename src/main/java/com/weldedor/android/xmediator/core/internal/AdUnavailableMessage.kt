package com.weldedor.android.xmediator.core.internal

/**
 * The message string is built only when the logger invokes it.
 */
class AdUnavailableMessage(private val adRequest: AdRequestInfo) : () -> String {
    override fun invoke() = "Ad unavailable ${adRequest.id}"
}
