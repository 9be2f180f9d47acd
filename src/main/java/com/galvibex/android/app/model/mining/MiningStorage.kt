/*
 * Holds the storage-capacity upgrade settings that Gson decodes, and passes them between
 * components as a Parcelable or Serializable. Unlike the speed settings, the cost currency is
 * required here. So the parcel has no presence marker: writer and reader must agree on exactly
 * five numbers followed by one Token record.
 */
package com.galvibex.android.app.model.mining

import android.os.Parcel
import android.os.Parcelable
import com.galvibex.android.app.model.Token
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MiningStorage(
    @SerializedName("basicCapacityMicroToken")
    var basicCapacityMicroToken:Long,
    @SerializedName("upgradeIncreaseMicroToken")
    var upgradeIncreaseMicroToken:Long,
    @SerializedName("capCount")
    var capCount:Int,
    @SerializedName("costDefaultMicroToken")
    var costDefaultMicroToken:Long,
    @SerializedName("costIncreaseMicroToken")
    var costIncreaseMicroToken:Long,
    @SerializedName("costCurrency")
    var costCurrency: Token
):Parcelable,Serializable{

    override fun describeContents(): Int =0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(basicCapacityMicroToken)
            writeLong(upgradeIncreaseMicroToken)
            writeInt(capCount)
            writeLong(costDefaultMicroToken)
            writeLong(costIncreaseMicroToken)
            // Token appends its own fields last, so createFromParcel must also read it last.
            costCurrency.writeToParcel(this,flags)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiningStorage> =Creator()
    }
    class Creator: Parcelable.Creator<MiningStorage> {
        override fun createFromParcel(source: Parcel): MiningStorage  =
            MiningStorage(
                source.readLong(),
                source.readLong(),
                source.readInt(),
                source.readLong(),
                source.readLong(),
                costCurrency = Token.CREATOR.createFromParcel(source)
            )
        override fun newArray(size: Int): Array<MiningStorage?> = arrayOfNulls(size)
    }
}
