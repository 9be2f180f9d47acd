/*
 * Holds the mining-speed upgrade settings that Gson fills from the JSON keys named in each
 * annotation, and lets the object move between Android components as a Parcelable or through Java
 * serialization. writeToParcel and Creator.createFromParcel are a matched pair: fields go out and
 * come back in exactly the same order and types. Adding, removing or reordering a property means
 * changing both methods in step.
 */
package com.galvibex.android.app.model.mining

import android.os.Parcel
import android.os.Parcelable
import com.galvibex.android.app.model.Token
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MiningSpeed(
    @SerializedName("basicSpeedMicroToken")
    var basicSpeedMicroToken:Long,
    @SerializedName("upgradeIncreaseMicroToken")
    var upgradeIncreaseMicroToken:Long,
    @SerializedName("capCount")
    var capCount:Int,
    @SerializedName("costDefaultMicroToken")
    var costDefaultMicroToken:Long,
    @SerializedName("costIncreaseMicroToken")
    var costIncreaseMicroToken:Long,
    @SerializedName("costType")
    var costType:String,
    @SerializedName("costCurrency")
    var costCurrency: Token?
):Parcelable,Serializable{
    override fun describeContents(): Int =0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(basicSpeedMicroToken)
            writeLong(upgradeIncreaseMicroToken)
            writeInt(capCount)
            writeLong(costDefaultMicroToken)
            writeLong(costIncreaseMicroToken)
            // costType is non-null, so the reader can assert non-null with !! after readString.
            writeString(costType)
            // presence marker for the optional currency
            costCurrency?.also {
                writeInt(1)
                it.writeToParcel(this,flags)
            } ?: writeInt(0)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiningSpeed> = Creator()
    }
    class Creator: Parcelable.Creator<MiningSpeed> {
        override fun createFromParcel(source: Parcel): MiningSpeed =
            MiningSpeed(
                source.readLong(),
                source.readLong(),
                source.readInt(),
                source.readLong(),
                source.readLong(),
                source.readString()!!,
                if(source.readInt()==0) null else Token.CREATOR.createFromParcel(source)
            )
        override fun newArray(size: Int): Array<MiningSpeed?> = arrayOfNulls(size)
    }
}
