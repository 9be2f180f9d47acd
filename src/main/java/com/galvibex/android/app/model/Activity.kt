/*
 * Activity is a feed entry parsed by Gson and parcelled by code the Parcelize plugin generates
 * from its constructor properties, so the computed activityType is not parcelled. Only the type
 * "mining_ended_claim" maps to MINING, and every other type maps to NONE.
 */
package com.galvibex.android.app.model

import android.os.Parcelable
import app.util.DateUtils
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
class Activity(

        @SerializedName("id")
        var id: Int = 0,

        @SerializedName("type")
        var type: String,

        @SerializedName("read")
        var read: Boolean,

        @SerializedName("createdTimestamp")
        var createdTimestamp: String,

        @SerializedName("isClaimed")
        var isClaimed: Boolean,

        @SerializedName("rewards")
        var rewards: ActivityReward
): Serializable, Parcelable {

    // MARK: - Public

    val activityType: Companion.Type
        get() {
            return when (type) {
                "mining_ended_claim" -> {
                    Companion.Type.MINING
                }
                else -> {
                    Companion.Type.NONE
                }
            }
        }

    companion object {
        fun getTestInstance() : Activity {
            // The test instance's type "mining_ended_no_claim" is not the claim type, so its
            // activityType is NONE.
            return Activity(
                    1,
                    "mining_ended_no_claim",
                    false,
                    DateUtils.getNowUtc(),
                    false,
                    ActivityReward.getTestInstance()
            )
        }

        enum class Type {
            MINING, NONE
        }
    }
}
