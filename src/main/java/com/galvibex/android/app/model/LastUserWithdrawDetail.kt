/*
 * Holds a user's last withdrawal amount and payee details as Gson reads them from JSON. Every
 * field is nullable, so keys missing from the response stay null.
 */
package com.galvibex.android.app.model

import com.google.gson.annotations.SerializedName

class LastUserWithdrawDetail {

    @SerializedName("withdrawUsdCents")
    var withdrawUsdCents : Int? = null

    @SerializedName("accountName")
    var accountName : String? = null

    @SerializedName("firstname")
    var firstname : String? = null

    @SerializedName("lastname")
    var lastname : String? = null

    @SerializedName("country")
    var country : String? = null

    @SerializedName("city")
    var city : String? = null

    @SerializedName("street")
    var street : String? = null

    @SerializedName("zipCode")
    var zipCode : String? = null

    /**
     * The tax residency country is kept separately from the address country.
     */
    @SerializedName("taxResidencyCountry")
    var taxResidencyCountry : String? = null
}
