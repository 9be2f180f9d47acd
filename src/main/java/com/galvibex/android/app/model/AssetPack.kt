/*
 * Describes a pack of assets with its images, place type, reward type and a list of content
 * entries, mapped from JSON by Gson and moved between components as a Parcel. writeToParcel writes
 * the seven scalar fields in a fixed order, then the content count, then each item's own data.
 * CREATOR reads them back in exactly that order, so any field added to one side must be added to
 * the other at the same position.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AssetPack(
        @SerializedName("id")
    var id: Int,
        @SerializedName("name")
    var name: String,
        @SerializedName("description")
    var description: String,
        @SerializedName("closedImage")
    var closedImage: String,
        @SerializedName("openedImage")
    var openedImage: String,
        @SerializedName("placeType")
    var placeType: String,
        @SerializedName("rewardType")
    var rewardType: String,
        @SerializedName("content")
    var content: ArrayList<AssetPackContent>
) : Parcelable, Serializable {

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<AssetPack> {
			override fun createFromParcel(source: Parcel): AssetPack {
				val id = source.readInt()
				// Each string is asserted non-null, so a parcel written with a null field throws
				// here.
				val name = source.readString()!!
				val description = source.readString()!!
				val closedImage = source.readString()!!
				val openedImage = source.readString()!!
				val placeType = source.readString()!!
				val rewardType = source.readString()!!
				val size = source.readInt()
				val content = ArrayList<AssetPackContent>(size)
				for (i in 0 until size) {
					content.add(AssetPackContent.CREATOR.createFromParcel(source))
				}
				return AssetPack(id, name, description, closedImage, openedImage, placeType, rewardType, content)
			}

			override fun newArray(size: Int): Array<AssetPack?> = arrayOfNulls(size)
		}
	}

	enum class Type {
		SINGLE, MULTI
	}

	/**
	 * Only the exact lowercase text "single" maps to SINGLE; any other value, such as "Single",
	 * yields MULTI.
	 */
	val rewardTypeEnum: Type
        get() { return if (this.rewardType == "single") Type.SINGLE else Type.MULTI }

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeInt(id)
			writeString(name)
			writeString(description)
			writeString(closedImage)
			writeString(openedImage)
			writeString(placeType)
			writeString(rewardType)
			// The count comes before the items so the reader knows how many content records to
			// consume.
			writeInt(content.size)
			for (item in content) {
				item.writeToParcel(this, flags)
			}
		}
	}
}
