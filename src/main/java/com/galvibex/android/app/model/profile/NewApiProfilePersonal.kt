/*
 * Gson fills this personal block of a profile by the names in @SerializedName; every text field is
 * a nullable String, so dates, gender and the country id arrive unparsed, as the JSON holds them.
 */
package com.galvibex.android.app.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The personal block of a profile; keys absent from the JSON stay null or false.
 */
open class NewApiProfilePersonal {

    @SerializedName("username")
    var username: String? = null

    @SerializedName("firstname")
    var firstname: String? = null

    @SerializedName("lastname")
    var lastname: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("gender")
    var gender: String? = null

    @SerializedName("birthDate")
    var birthDate: String? = null

    @SerializedName("photo")
    var photo: String? = null

    @SerializedName("countryId")
    var countryId: String? = null

    @SerializedName("phone")
    var phone: String? = null

    /**
     * A flag of its own, apart from the verified flag of NewApiProfileAbout.
     */
    @SerializedName("verified")
    var isVerified: Boolean = false

    @SerializedName("verifiedBio")
    var verifiedBio: String? = null

    @SerializedName("verifiedUrl")
    var verifiedUrl: String? = null
}
