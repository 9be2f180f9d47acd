/*
 * Requests the country list through "app.getCountries" with a parameter object that declares no
 * fields.
 */
package com.galvibex.android.app.client.rpc.request

/**
 * Get all countries
 */
class GetCountriesRpcRequest : BaseJsonRpcRequest(GetCountriesRpcRequest.BanUserParams(), REQUEST_ID) {

    companion object {
        val REQUEST_ID = "GetCountriesRpcRequest"
    }

    override fun getMethod() = "app.getCountries"

    /**
     * Declares no fields of its own, so it adds nothing to the params.
     */
    class BanUserParams : BaseJsonRpcRequest.Params()

}
