/*
 * Holds one user's mining state as delivered by Gson: upgrade counts, session and speed amounts,
 * the booster list, social counts, a session-ended flag and an optional check timestamp. The
 * parcel form is flat and positional, so writeToParcel and createFromParcel walk the same
 * sequence. createFromParcel reads each value into a local first, so every read happens in that
 * order before the constructor is called.
 */
package com.galvibex.android.app.model.mining

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MiningUser(
    @SerializedName("countOfStorageImprovements")
    var countOfStorageImprovements:Int,
    @SerializedName("currentSessionMicroToken")
    var currentSessionMicroToken:Long,
    @SerializedName("currentSessionMicroTokenMined")
    var currentSessionMicroTokenMined:Long,
    @SerializedName("countOfSpeedImprovements")
    var countOfSpeedImprovements:Int,
    @SerializedName("currentSpeedMicroToken")
    var currentSpeedMicroToken:Long,
    @SerializedName("cumulativeMicroTokenMined")
    var cumulativeMicroTokenMined:Long,

    @SerializedName("boosters")
    var boosters:ArrayList<MiningBooster2>,
    @SerializedName("friendsCount")
    var friendsCount:Int,
    @SerializedName("activeMinersCount")
    var activeMinersCount:Int,
    @SerializedName("miningSessionEnded")
    var miningSessionEnded:Boolean,
    @SerializedName("checkTimestamp")
    var checkTimestamp:String?
):Parcelable,Serializable{
    override fun describeContents(): Int =0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(countOfStorageImprovements)
            writeLong(currentSessionMicroToken)
            writeLong(currentSessionMicroTokenMined)
            writeInt(countOfSpeedImprovements)
            writeLong(currentSpeedMicroToken)
            writeLong(cumulativeMicroTokenMined)
            // The list is written as a count followed by each booster's own record. With two
            // boosters the parcel holds 2 and then two MiningBooster2 records; an empty list
            // writes just 0.
            writeInt(boosters.size)
            boosters.forEach { it.writeToParcel(this,flags) }
            writeInt(friendsCount)
            writeInt(activeMinersCount)
            // The flag is stored as an int, 1 for true and 0 for false. The reader treats any
            // non-zero value as true.
            writeInt(if(miningSessionEnded) 1  else 0)
            writeString(checkTimestamp)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiningUser> =Creator()
    }
    class Creator: Parcelable.Creator<MiningUser> {
        override fun createFromParcel(source: Parcel):MiningUser{
            val countOfStorageImprovements=source.readInt()
            val currentSessionMicroToken=source.readLong()
            val currentSessionMicroTokenMined=source.readLong()
            val countOfSpeedImprovements=source.readInt()
            val currentSpeedMicroToken=source.readLong()
            val cumulativeMicroTokenMined=source.readLong()
            val size=source.readInt()
            val boosters= arrayListOf<MiningBooster2>()
            // Reads exactly as many booster records as the count says. A mismatch would shift
            // every later field.
            for(i in 0 until size){
                boosters.add(MiningBooster2.CREATOR.createFromParcel(source))
            }
            val friendsCount=source.readInt()
            val activeMinersCount=source.readInt()
            val miningSessionEnded=source.readInt()!=0
            // checkTimestamp may be null; a null written by writeString is read back as null.
            val checkTimestamp=source.readString()
            return MiningUser(countOfStorageImprovements,currentSessionMicroToken,currentSessionMicroTokenMined,countOfSpeedImprovements,currentSpeedMicroToken,cumulativeMicroTokenMined,boosters,friendsCount,activeMinersCount,miningSessionEnded,checkTimestamp)
        }
        override fun newArray(size: Int): Array<MiningUser?> = arrayOfNulls(size)
    }
}
