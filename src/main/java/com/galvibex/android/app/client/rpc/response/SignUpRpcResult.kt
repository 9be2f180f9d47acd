/*
 * Auth payload of user profile, tokens and referral, used as LoginRpcResponse's result; each field
 * stays null when its key is absent.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.NewApiReferral
import com.galvibex.android.app.model.NewApiTokens
import com.galvibex.android.app.model.profile.NewApiProfile
import com.google.gson.annotations.SerializedName

class SignUpRpcResult {

    @SerializedName("user")
    var user: NewApiProfile? = null

    @SerializedName("tokens")
    var tokens: NewApiTokens? = null

    @SerializedName("referral")
    var referral: NewApiReferral? = null
}
