/*
 * Decodes the top earners board: the total money given away in USD cents, the leading LastWinner
 * entries and the signed-in user's own entry. The response is Parcelable, but writeToParcel stores
 * only the int 1 and createFromParcel returns a new response, so result comes back null after a
 * parcel round trip.
 */
package com.galvibex.android.app.client.rpc.response

import android.os.Parcel
import android.os.Parcelable

import com.galvibex.android.app.model.LastWinner
import com.google.gson.annotations.SerializedName

class GetTopEarnersRpcResponse() : BaseJsonRpcResponse(), Parcelable {
    @SerializedName("result")
    var result: Result? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Result {
        @SerializedName("totalMoneyUsdCentsGivenAway")
        var totalMoneyUsdCentsGivenAway: Int = 0
        @SerializedName("topEarners")
        var topEarners: ArrayList<LastWinner> = arrayListOf()
        @SerializedName("authenticatedUser")
        var authenticatedUser: LastWinner? = null
    }

    companion object CREATOR : Parcelable.Creator<GetTopEarnersRpcResponse> {
        override fun createFromParcel(parcel: Parcel): GetTopEarnersRpcResponse {
            parcel.readInt()
            return GetTopEarnersRpcResponse()
        }

        override fun newArray(size: Int) = arrayOfNulls<GetTopEarnersRpcResponse>(size)
    }
}
