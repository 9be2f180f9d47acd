/*
 * Maps the recent winners list and makes the response Parcelable, though parcelling only
 * round-trips a marker int.
 */
package com.galvibex.android.app.client.rpc.response

import android.os.Parcel
import android.os.Parcelable
import com.galvibex.android.app.model.LastWinner
import com.google.gson.annotations.SerializedName

class GetLastWinsRpcResponse : BaseJsonRpcResponse(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the int 1 is written, so result is not stored in the parcel.
        dest.writeInt(1)
    }

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("lastWins")
        lateinit var lastWins: ArrayList<LastWinner>
    }

    companion object CREATOR : Parcelable.Creator<GetLastWinsRpcResponse> {
        override fun createFromParcel(parcel: Parcel): GetLastWinsRpcResponse {
            // Reads back the marker int to stay aligned with writeToParcel, then returns a new
            // instance whose result is null.
            parcel.readInt()
            return GetLastWinsRpcResponse()
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<GetLastWinsRpcResponse?> {
            return arrayOfNulls(size)
        }
    }
}
