/*
 * Sends the init request through PrebidApi and returns the outcome of handleRequest as an Either
 * of HttpError or the InitRequest. On a response it applies the server toggles globally, then
 * clears, saves to and enables remote logging as the toggles direct, and stores the names of the
 * bidding partners. The toggles are set before the logger is touched, and the partner list is
 * stored last.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class PrebidBidRequester(
    private val api: PrebidApi,
    private val loggerRepository: LoggerRepository,
    private val prebidPartnerRepository: ItemsHolder,
) : InitializationRepository {

    override suspend fun send(request: ApiRequest): Either<HttpError, InitRequest> {
        return handleRequest {
            logRequest()
            api.init(request)
                .also {
                    // A null toggle list is treated as empty, so the internal toggles are set to
                    // an empty list and neither logging flag matches.
                    val toggles = it.toggles.orEmpty()
                    XMediatorToggles.setInternalToggles(toggles)
                    // Reset is checked before enable, so a config carrying both clears the logger
                    // and then re-enables it.
                    if (toggles.contains("xmediator_x3m_remote_logging_reset")) {
                        loggerRepository.clear()
                    }
                    // Runs on every response, whether or not the enable flag is present.
                    loggerRepository.saveRequestLogs(request, it)
                    if (toggles.contains("xmediator_x3m_remote_logging_enabled")) {
                        loggerRepository.enable(toggles)
                    }
                    sendBiddingPartners(it)
                    it
                }
        }
    }

    /**
     * Keeps only CLIENT_BIDDING and SERVER_BIDDING partners, in their original order. For example,
     * A as client, B as another type and C as server give the names A and C, passed as a new
     * ArrayList.
     */
    private fun sendBiddingPartners(initRequest: InitRequest) {
        val methods = listOf(PartnerType.CLIENT_BIDDING, PartnerType.SERVER_BIDDING)
        val biddingPartners = initRequest.partners.filter { methods.contains(it.type) }.map { it.name }
        prebidPartnerRepository.setItems(ArrayList(biddingPartners))
    }

    private fun logRequest() {
        XMediatorLogger.debug(Category.prebid) { "Requesting bids" }
    }

}
