/*
 * Requests every lotto through "lotto.getAll", sending empty params under REQUEST_ID.
 */
package com.galvibex.android.app.client.rpc.request

/**
 * Get all lottos
 */
class GetAllLottosRpcRequest : BaseJsonRpcRequest(GetAllLottosRpcRequest.Params(), REQUEST_ID) {

    companion object{
        /**
         * Declared var, so it can be reassigned; each new request reads its current value.
         */
        var REQUEST_ID = "GetAllLottosRpcRequest"
    }

    override fun getMethod() = "lotto.getAll"

    class Params : BaseJsonRpcRequest.Params()

}
