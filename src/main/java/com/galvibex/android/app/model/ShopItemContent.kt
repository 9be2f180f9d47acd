/*
 * Shop item content that may carry a VirtualToken, an AssetPack, or both. getMicroTokens looks up
 * the amount for a given Token.Type across them. Parceling writes each part behind a presence
 * flag, so null parts survive a round trip.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShopItemContent(
    @SerializedName("virtualToken") var virtualToken: VirtualToken?,
    @SerializedName("assetPack") var assetPack: AssetPack?
) : Parcelable, Serializable {
    override fun describeContents() = 0

    /**
     * Checks virtualToken first. Only if its type differs does it scan the pack, returning the
     * first matching entry. It returns 0 when nothing matches or both parts are null.
     */
    fun getMicroTokens(type: Token.Type): Long {
        if (virtualToken?.type == type) {
            return virtualToken?.amountMicroToken ?: 0
        }
        else {
            for (token in assetPack?.content ?: emptyList()) {
                if (token.virtualToken.type == type) {
                    return token.virtualToken.amountMicroToken
                }
            }
            return 0
        }
    }

    /**
     * Each part is written as 0 for null, or as 1 followed by its own parcel data.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        virtualToken.let {
            if (it == null) {
                out.writeInt(0)
            }
            else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }

        assetPack.let {
            if (it == null) {
                out.writeInt(0)
            }
            else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<ShopItemContent> {
        override fun createFromParcel(source: Parcel): ShopItemContent {
            // Kotlin evaluates arguments left to right, so the first flag read belongs to
            // virtualToken, as it was written.
            return ShopItemContent(
                if (source.readInt() == 0) null else VirtualToken.CREATOR.createFromParcel(
                    source
                ),
                if (source.readInt() == 0) null else AssetPack.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<ShopItemContent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopItemContent> = Creator()

    }

}
