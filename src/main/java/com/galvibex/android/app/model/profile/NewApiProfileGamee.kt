package com.galvibex.android.app.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The in-app progress block of a profile: level, experience and the links and codes of the player.
 */
open class NewApiProfileGamee {

    @SerializedName("level")
    var level: Int = 0

    @SerializedName("experience")
    var experience: Int = 0

    @SerializedName("levelTitle")
    var levelTitle: String? = null

    @SerializedName("profileCoverId")
    var profileCoverId: String? = null

    @SerializedName("shareUrl")
    var shareUrl: String? = null

    @SerializedName("profileUrl")
    var profileUrl: String? = null

    @SerializedName("membershipType")
    var membershipType: String? = null

    @SerializedName("referralCode")
    var referralCode: String? = null
}
