/*
 * A currency-like item described by id, name, ticker, currency type, optional rarity and image,
 * mapped by Gson and Parcelable. The ticker string decides the Type through exact matches against
 * the companion's constants, and getTicker maps a Type back to its ticker. icon prefers a local
 * resource id in iconRes and falls back to the image string otherwise.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Token(@SerializedName("id") var id: Int, @SerializedName("name") var name: String, @SerializedName("ticker") var ticker: String, @SerializedName("currencyType") var currencyType: String, @SerializedName("rarity") var rarity: Int?, @SerializedName("image") var image: String) : Parcelable, Serializable {
    /**
     * Not parcelled; after a Parcel round trip it is 0, so icon returns image.
     */
    var iconRes: Int = 0

    val icon: Any
        get() = if (iconRes > 0) iconRes else image

    /**
     * The comparison is case-sensitive: ticker "GEM" gives GEMS, while "gem" or any unlisted
     * string gives UNKNOWN.
     */
    val type: Type
        get() = if (ticker == TICKET_TICKER) {
            Type.TICKET
        } else if (ticker == MONEY_TICKER) {
            Type.MONEY
        } else if (ticker == GEM_TICKER) {
            Type.GEMS
        } else if (ticker == LOOT_TICKER) {
            Type.LOOT
        } else if (ticker == LIFE_TICKER) {
            Type.LIFE
        } else {
            Type.UNKNOWN
        }

    enum class Type {
        TICKET, MONEY, GEMS, LOOT, LIFE, UNKNOWN
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(ticker)
        dest.writeString(currencyType)
        // Presence flag, followed by the value only when rarity is set
        if (rarity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rarity!!)
        }
        dest.writeString(image)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Token> = object : Parcelable.Creator<Token> {
            override fun createFromParcel(`in`: Parcel): Token {
                // Kotlin evaluates arguments left to right, so the presence flag is read before
                // the optional rarity int, matching writeToParcel; a string that reads back as
                // null throws on !!.
                return Token(`in`.readInt(), `in`.readString()!!, `in`.readString()!!,
                        `in`.readString()!!, if (`in`.readInt() == 0) null else `in`.readInt(), `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<Token?> {
                return arrayOfNulls(size)
            }
        }

        fun getTicker(type: Type): String {
            return when (type) {
                Token.Type.TICKET -> TICKET_TICKER
                Token.Type.MONEY -> MONEY_TICKER
                Token.Type.GEMS -> GEM_TICKER
                Token.Type.LIFE -> LIFE_TICKER
                Token.Type.LOOT -> LOOT_TICKER

                Token.Type.UNKNOWN -> ""
                else -> {
                    ""
                }
            }
        }

        /**
         * Builds a new Token on every access rather than caching one.
         */
        val testInstance: Token
            get() = Token(2, "Gem", "GEM", "soft", 1, "https://cdn.example/images/gem.png")

        val TICKET_TICKER = "TICKET"
        val MONEY_TICKER = "MONEY"
        val GEM_TICKER = "GEM"
        val LOOT_TICKER = "LOOT"
        val LIFE_TICKER = "LIFE"
    }
}
