package com.galvibex.android.app.client.rpc.request

/**
 * Asks for the running weekly contest (draw).
 */
class GetCurrentContestRpcRequest : BaseJsonRpcRequest(Params(), REQUEST_ID) {

    override fun getMethod() = "contest.getCurrent"

    companion object {
        val REQUEST_ID = "GetCurrentContestRpcRequest"
    }

    class Params : BaseJsonRpcRequest.Params()
}
