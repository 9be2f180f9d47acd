/*
 * Requests a page of user activities from "user.getActivities"; the constructor fixes the filter
 * to "all", so callers supply only a Pagination.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

/**
 * GetActivitiesRpcRequest
 */

class GetActivitiesRpcRequest(pagination: Pagination) : BaseJsonRpcRequest(Params("all", pagination), REQUEST_ID) {

    companion object {
        val REQUEST_ID = "GetActivitiesRpcRequest"
    }

    class Params(filter: String, pagination: Pagination) : BaseJsonRpcRequest.Params() {
        /**
         * In this file the filter only ever receives the hardcoded "all" from the outer
         * constructor.
         */
        @SerializedName("filter")
        var filter: String = filter

        @SerializedName("pagination")
        var pagination: Pagination = pagination
    }

    override fun getMethod(): String {
        return "user.getActivities"
    }
}
