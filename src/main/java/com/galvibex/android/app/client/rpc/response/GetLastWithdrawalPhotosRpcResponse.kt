/*
 * Models the JSON-RPC reply whose result holds a list of withdrawal photos, read by Gson from
 * result.withdrawalPhotos. The class is also Parcelable, but its parcel form carries only one
 * marker int.
 */
package com.galvibex.android.app.client.rpc.response

import android.os.Parcel
import android.os.Parcelable
import com.galvibex.android.app.model.LastWithdrawalPhoto
import com.google.gson.annotations.SerializedName

class GetLastWithdrawalPhotosRpcResponse : BaseJsonRpcResponse(), Parcelable {

    class Result {
        /**
         * The Kotlin name differs from the JSON key. Reading it throws
         * UninitializedPropertyAccessException if the reply had no withdrawalPhotos.
         */
        @SerializedName("withdrawalPhotos")
        lateinit var lastWithdrawals: ArrayList<LastWithdrawalPhoto>
    }

    @SerializedName("result")
    var result: Result? = null


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetLastWithdrawalPhotosRpcResponse> {
        override fun createFromParcel(parcel: Parcel): GetLastWithdrawalPhotosRpcResponse {
            // Reads back the single int so the parcel position matches what writeToParcel wrote.
            // The returned instance has a null result.
            parcel.readInt()
            return GetLastWithdrawalPhotosRpcResponse()
        }

        override fun newArray(size: Int): Array<GetLastWithdrawalPhotosRpcResponse?> {
            return arrayOfNulls(size)
        }
    }
}
