/*
 * Holds a PayPal account holder's name, birth date, address, account name and a withdrawal flag,
 * filled by Gson under the keys given in @SerializedName. Parcelling writes only a marker int, so
 * an instance rebuilt from a Parcel has the default values.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PayPalUserInfo() : Parcelable, Serializable {

    @SerializedName("firstname")
    var firstname: String? = null
    @SerializedName("lastname")
    var lastname: String? = null
    @SerializedName("birthDate")
    var birthDate: String? = null

    @SerializedName("street")
    var street: String? = null
    @SerializedName("zipCode")
    var zipCode: String? = null
    @SerializedName("city")
    var city: String? = null
    @SerializedName("country")
    var country: String? = null

    @SerializedName("accountName")
    var accountName: String = ""
    @SerializedName("withdrawEnabled")
    var withdrawEnabled: Boolean = true


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a marker is parcelled; the fields are not carried over
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayPalUserInfo> {
        override fun createFromParcel(parcel: Parcel): PayPalUserInfo {
            // Reads the marker back so that the parcel position matches what writeToParcel wrote.
            parcel.readInt()
            return PayPalUserInfo()
        }

        override fun newArray(size: Int): Array<PayPalUserInfo?> {
            return arrayOfNulls(size)
        }
    }

}
