/*
 * Builds a "promoEvent.getAll" request with no parameters, using the field-less
 * GetQuestSlotsParams class declared here and the identifier "get_promo_events".
 */
package com.galvibex.android.app.client.rpc.request

class GetPromoEventsRpcRequest : BaseJsonRpcRequest(GetQuestSlotsParams(), REQUEST_ID) {

    override fun getMethod() = "promoEvent.getAll"

    class GetQuestSlotsParams : BaseJsonRpcRequest.Params()

    companion object {
        val REQUEST_ID = "get_promo_events"
    }
}
