/*
 * Holds the JSON-RPC reply to a claim-all request, which Gson fills from a "result" object holding
 * a ticket bonus and a list of battles. Each battle carries its own game and reward objects. Every
 * class here is Parcelable, but parceling carries no field values: writeToParcel writes a single
 * int, and createFromParcel reads that int back and returns a new instance with default fields.
 */
package com.galvibex.android.app.client.rpc.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills the fields by their serialized names, and each parcel round trip produces a fresh,
 * empty response.
 */
class ClaimAllRpcResponse : BaseJsonRpcResponse(), Parcelable {

    /**
     * Stays null when the reply has no "result" key.
     */
    @SerializedName("result")
    var result: ClaimAllResult? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the int 1 is written, so the matching CREATOR must read exactly one int to stay aligned
     * with the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * The payload under "result"; both fields keep their defaults (0 and an empty list) when the
     * keys are absent.
     */
    class ClaimAllResult : Parcelable {
        @SerializedName("battleClaimExtraTicketsReward")
        var battleClaimExtraTicketsReward: Int = 0

        /**
         * Starts as an empty list so a reply without "battles" can still be iterated.
         */
        @SerializedName("battles")
        var battles: List<ClaimAllBattle> = ArrayList()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ClaimAllResult> = object : Parcelable.Creator<ClaimAllResult> {
                // Consumes the one int written by writeToParcel and ignores its value.
                override fun createFromParcel(source: Parcel): ClaimAllResult {
                    source.readInt()
                    return ClaimAllResult()
                }

                override fun newArray(size: Int): Array<ClaimAllResult?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * One claimed battle; the Kotlin names rank and score differ from the JSON keys "userRank" and
     * "userScore".
     */
    class ClaimAllBattle : Parcelable {
        @SerializedName("beatenUsersCount")
        var beatenUsersCount: Int = 0

        @SerializedName("game")
        var game: ClaimAllBattlesGame? = null

        @SerializedName("userRank")
        var rank: Int = 0

        @SerializedName("reward")
        var reward: ClaimAllBattlesReward? = null

        @SerializedName("userScore")
        var score: Int = 0

        /**
         * Together with beatenUsersCount, this gives the size of the field, for example 7 beaten
         * out of 10.
         */
        @SerializedName("usersCount")
        var usersCount: Int = 0

        @SerializedName("id")
        var id: String = ""

        @SerializedName("name")
        var name: String = ""

        /**
         * Nullable even though it starts as "", so callers must handle both null and empty.
         */
        @SerializedName("coverImage")
        var coverImage: String? = ""

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ClaimAllBattle> = object : Parcelable.Creator<ClaimAllBattle> {
                override fun createFromParcel(source: Parcel): ClaimAllBattle {
                    source.readInt()
                    return ClaimAllBattle()
                }

                override fun newArray(size: Int): Array<ClaimAllBattle?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The globalScore and tickets granted for one battle, each 0 when absent.
     */
    class ClaimAllBattlesReward : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @SerializedName("globalScore")
        var globalScore: Int = 0

        @SerializedName("tickets")
        var tickets: Int = 0

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ClaimAllBattlesReward> = object : Parcelable.Creator<ClaimAllBattlesReward> {
                override fun createFromParcel(source: Parcel): ClaimAllBattlesReward {
                    source.readInt()
                    return ClaimAllBattlesReward()
                }

                override fun newArray(size: Int): Array<ClaimAllBattlesReward?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The name and image of the battle's game, both "" when absent.
     */
    class ClaimAllBattlesGame : Parcelable {
        @SerializedName("name")
        var name: String = ""

        @SerializedName("image")
        var image: String = ""

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ClaimAllBattlesGame> = object : Parcelable.Creator<ClaimAllBattlesGame> {
                override fun createFromParcel(source: Parcel): ClaimAllBattlesGame {
                    source.readInt()
                    return ClaimAllBattlesGame()
                }

                override fun newArray(size: Int): Array<ClaimAllBattlesGame?> = arrayOfNulls(size)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ClaimAllRpcResponse> = object : Parcelable.Creator<ClaimAllRpcResponse> {
            // Reads the single marker int and rebuilds an empty response, so result is null after
            // unparceling.
            override fun createFromParcel(source: Parcel): ClaimAllRpcResponse {
                source.readInt()
                return ClaimAllRpcResponse()
            }

            override fun newArray(size: Int): Array<ClaimAllRpcResponse?> = arrayOfNulls(size)
        }
    }
}
