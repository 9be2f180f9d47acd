/*
 * Pairs a virtual token and its rarity entry with an integer probability, forming one content
 * entry of an asset pack. Its Parcel form nests the two objects' own parcel data before the
 * probability.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AssetPackContent(
		@SerializedName("virtualToken")
		var virtualToken: VirtualToken,
		@SerializedName("virtualTokenByRarity")
		var virtualTokenByRarity: VirtualTokenByRarity,
		@SerializedName("probability")
		var probability: Int
) : Parcelable, Serializable {

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<AssetPackContent> {
			// Kotlin evaluates arguments left to right, so these reads follow the same order that
			// writeToParcel uses.
			override fun createFromParcel(source: Parcel) = AssetPackContent(
					VirtualToken.CREATOR.createFromParcel(source),
					VirtualTokenByRarity.CREATOR.createFromParcel(source),
					source.readInt()
			)

			override fun newArray(size: Int): Array<AssetPackContent?> = arrayOfNulls(size)
		}
	}

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			virtualToken.writeToParcel(this, flags)
			virtualTokenByRarity.writeToParcel(this, flags)
			writeInt(probability)
		}
	}
}
