/*
 * Gson target returned after linking a referral; the linked user sits under result.referralUser
 * and may be null.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.ReferralUser
import com.google.gson.annotations.SerializedName

class LinkReferralRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("referralUser")
        var referralUser: ReferralUser? = null
    }
}
