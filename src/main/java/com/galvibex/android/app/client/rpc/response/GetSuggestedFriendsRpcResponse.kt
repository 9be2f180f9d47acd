/*
 * Decodes suggested friends, each pairing a NewProfile with an algorithm label and the mutual
 * connections they share. SuggestedFriendResult is Parcelable, but its parcel form holds only one
 * int marker, so unparcelling yields a new instance whose lateinit fields are unset.
 */
package com.galvibex.android.app.client.rpc.response

import android.os.Parcel
import android.os.Parcelable

import com.galvibex.android.app.model.NewProfile
import com.google.gson.annotations.SerializedName

class GetSuggestedFriendsRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: GetSuggestedFriendsResult? = null
        /**
         * The private setter leaves assignment to Gson and this class.
         */
        private set

    class GetSuggestedFriendsResult {
        @SerializedName("suggestedUsers")
        lateinit var suggestedUsers: List<SuggestedFriendResult>
    }

    class SuggestedFriendResult : Parcelable {
        @SerializedName("user")
        lateinit var user: NewProfile
        @SerializedName("algorithm")
        lateinit var algorithm: String
        @SerializedName("mutualConnections")
        lateinit var mutualConnections: List<NewProfile>

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<SuggestedFriendResult> {
            override fun createFromParcel(parcel: Parcel): SuggestedFriendResult {
                // Reads back the marker that writeToParcel wrote, which keeps the parcel position
                // in step, and discards it.
                parcel.readInt()
                return SuggestedFriendResult()
            }

            override fun newArray(size: Int): Array<SuggestedFriendResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
