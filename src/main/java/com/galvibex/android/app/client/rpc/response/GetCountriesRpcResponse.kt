/*
 * Wraps the JSON-RPC reply listing countries; the list starts empty, so a reply without that key
 * gives none.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Country
import com.google.gson.annotations.SerializedName

class GetCountriesRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("countries")
        var countries: ArrayList<Country> = arrayListOf()
    }
}
