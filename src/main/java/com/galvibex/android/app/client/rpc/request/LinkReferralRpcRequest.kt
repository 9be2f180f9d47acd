/*
 * Builds the user.linkReferral call, sending the given referral code under the key referralCode.
 * Only the params reach the base class.
 */
package com.galvibex.android.app.client.rpc.request

import com.google.gson.annotations.SerializedName

class LinkReferralRpcRequest(referralCode: String) : BaseJsonRpcRequest(Params(referralCode)) {

    override fun getMethod() = "user.linkReferral"

    class Params(@SerializedName("referralCode") var referralCode: String) : BaseJsonRpcRequest.Params()
}
