/*
 * Builds the "user.search" RPC request. SearchGlobalParams carries a search phrase and a
 * Pagination object as the JSON keys "phrase" and "pagination".
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class SearchUserRpcRequest (
        phrase: String?,
        pagination: Pagination
) : BaseJsonRpcRequest(SearchGlobalParams(phrase, pagination)) {

    override fun getMethod() = "user.search"


    /**
     * phrase may be null, while pagination is always required.
     */
    class SearchGlobalParams(
            @SerializedName("phrase")
            val phrase: String?,
            @SerializedName("pagination")
            val pagination: Pagination
    ) : BaseJsonRpcRequest.Params()
}
