package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.handleRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class PrebidBidRequester(
    private val api: PrebidApi,
    private val loggerRepository: LoggerRepository,
    private val prebidPartnerRepository: ItemsHolder,
) : PrebidRequester {

    override suspend fun requestBids(request: ApiRequest): InitResult {
        return handleRequest {
            logRequest()
            api.init(request)
                .onSuccess {
                    loggerRepository.saveRequestLogs(request, it)
                    sendBiddingPartners(it)
                    it
                }
        }
    }

    /**
     * Only partners whose type is CLIENT_BIDDING or SERVER_BIDDING are kept, by name, in the order
     * returned; if none match, an empty list is passed.
     */
    private fun sendBiddingPartners(initRequest: InitRequest) {
        val methods = listOf(InitRequest.PartnerType.CLIENT_BIDDING, InitRequest.PartnerType.SERVER_BIDDING)
        val biddingPartners = initRequest.partners.filter { methods.contains(it.type) }.map { it.name }
        prebidPartnerRepository.setItems(ArrayList(biddingPartners))
    }

    private fun logRequest() {
        XMediatorLogger.debug(Category.prebid) { "Requesting bids" }
    }

}
