package com.galvibex.android.app.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The account state of a profile; flags absent from the JSON read as false.
 */
open class NewApiProfileAbout {

    @SerializedName("verified")
    var isVerified: Boolean = false

    @SerializedName("emailVerified")
    var isEmailVerified: Boolean = false

    @SerializedName("missingEmail")
    var isMissingEmail: Boolean = false

    @SerializedName("missingGender")
    var isMissingGender: Boolean = false

    @SerializedName("missingPassword")
    var isMissingPassword: Boolean = false

    @SerializedName("anonymous")
    var isAnonymous: Boolean = false

    @SerializedName("newRegistration")
    var isNewRegistration: Boolean = false
}
