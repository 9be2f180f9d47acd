package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Withdrawal : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Withdrawal> = object : Parcelable.Creator<Withdrawal> {
            override fun createFromParcel(source: Parcel): Withdrawal = Withdrawal(source)
            override fun newArray(size: Int): Array<Withdrawal?> = arrayOfNulls(size)
        }
    }

    /**
     * Only Gson deserialization sets this field; neither constructor initializes it.
     */
    @SerializedName("created")
    lateinit var created: String

    @SerializedName("usdCents")
    var usdCents: Int = 0

    constructor()

    // Only a marker value is parcelled; the fields are not restored.
    constructor(source: Parcel) : this() {
        source.readInt()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Only this constant is written. An unparcelled instance has usdCents 0, and reading
        // created throws UninitializedPropertyAccessException.
        writeInt(1)
    }
}
