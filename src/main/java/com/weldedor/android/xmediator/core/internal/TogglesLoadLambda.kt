/*
 * Fetches toggles for a bid request and applies them globally. It then adjusts remote logging and
 * sends the bidding partners before returning the init request.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class TogglesLoadLambda(
    private val store: PrebidBidRequester,
    private val request: BidRequest
) {
    suspend operator fun invoke(): InitRequest {
        val response = store.api.fetchToggles(PrebidRequest.create(request))
        XMediatorToggles.setInternalToggles(response.toggles)
        store.logRequest()
        // Reset is checked before enable, so with both toggles the logger is cleared and then
        // enabled.
        if (response.toggles.contains("xmediator_x3m_remote_logging_reset")) {
            store.logger.clear()
        }
        if (response.toggles.contains("xmediator_x3m_remote_logging_enabled")) {
            store.logger.enable(response.toggles)
        }
        store.sendBiddingPartners(response.initRequest)
        return response.initRequest
    }

}
