/*
 * Builds a log message, only when invoked, naming the unavailable ad request by its id.
 */
package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.internal.BufferEvent.AdRequestInfo

internal class AdUnavailableMessage(private val adRequest: AdRequestInfo) : () -> String {
    override fun invoke() = "Ad unavailable ${adRequest.id}"
}
