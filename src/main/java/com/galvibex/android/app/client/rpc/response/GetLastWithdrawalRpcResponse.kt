/*
 * Models the JSON-RPC reply listing recent withdrawals together with an optional sum of past
 * withdrawals, both filled by Gson under result. As a Parcelable it writes a single int and
 * rebuilds an empty instance.
 */
package com.galvibex.android.app.client.rpc.response

import android.os.Parcel
import android.os.Parcelable
import com.galvibex.android.app.model.LastWithdrawal2
import com.galvibex.android.app.model.SumOfPastWithdrawals
import com.google.gson.annotations.SerializedName

class GetLastWithdrawalRpcResponse : BaseJsonRpcResponse(), Parcelable {

    class Result {
        /**
         * This is lateinit, so a reply without lastWithdrawals throws
         * UninitializedPropertyAccessException on first read.
         */
        @SerializedName("lastWithdrawals")
        lateinit var lastWithdrawals: ArrayList<LastWithdrawal2>

        /**
         * Stays null when the reply omits the key, so callers must null-check it.
         */
        @SerializedName("sumOfPastWithdrawals")
        var sumOfPastWithdrawals: SumOfPastWithdrawals? = null
    }

    @SerializedName("result")
    var result: Result? = null


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetLastWithdrawalRpcResponse> {
        override fun createFromParcel(parcel: Parcel): GetLastWithdrawalRpcResponse {
            // Consumes the marker int written by writeToParcel, then returns a new response whose
            // result is null.
            parcel.readInt()
            return GetLastWithdrawalRpcResponse()
        }

        override fun newArray(size: Int): Array<GetLastWithdrawalRpcResponse?> {
            return arrayOfNulls(size)
        }
    }
}
