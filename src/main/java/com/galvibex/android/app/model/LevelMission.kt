/*
 * Describes one mission within a level, as parsed by Gson, and maps its difficulty text to an
 * enum. The same class also stands for a reward slot: setIsReward overwrites id with the REWARD_ID
 * sentinel and isReward tests for it. It moves between components through a field-by-field Parcel
 * round trip whose read order mirrors the write order.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LevelMission : Parcelable, Serializable {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("level")
    var level: Int = 0
    @SerializedName("missionOrder")
    var missionOrder: Int = 0
    @SerializedName("overallMissionOrder")
    var overallMissionOrder: Int = 0
    @SerializedName("difficulty")
    var difficulty: String = ""
    @SerializedName("finished")
    var finished: Boolean = false
    @SerializedName("reward")
    var reward: Reward = Reward()
    @SerializedName("config")
    var config: String = ""
    @SerializedName("levelMissionConfig")
    var levelMissionConfig: String = ""

    var isLastMission: Boolean = false

    /**
     * Unknown or empty difficulty text, such as "medium", maps to STANDARD, the same as
     * "standard".
     */
    val difficultyLevel: Difficulty
        get() = when (difficulty) {
            "standard" -> Difficulty.STANDARD
            "easy" -> Difficulty.EASY
            "challenging" -> Difficulty.CHALLENGING
            "hard" -> Difficulty.HARD
            "very_hard" -> Difficulty.VERY_HARD
            else -> Difficulty.STANDARD
        }

    /**
     * Marks this instance as a reward entry by replacing its id with REWARD_ID (-1), so the
     * previous id is lost.
     */
    fun setIsReward() {
        id = REWARD_ID
    }

    fun isReward(): Boolean {
        return id == REWARD_ID
    }

    enum class Difficulty {
        EASY,
        STANDARD,
        CHALLENGING,
        HARD,
        VERY_HARD
    }

    constructor() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every later read. The !! calls throw if a string or the Reward comes back
     * null.
     */
    constructor(`in`: Parcel) : this() {
        id = `in`.readInt()
        level = `in`.readInt()
        missionOrder = `in`.readInt()
        overallMissionOrder = `in`.readInt()
        difficulty = `in`.readString()!!
        finished = `in`.readByte().toInt() != 0
        reward = `in`.readParcelable<Reward>(Reward::class.java!!.getClassLoader())!!
        config = `in`.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(level)
        dest.writeInt(missionOrder)
        dest.writeInt(overallMissionOrder)
        dest.writeString(difficulty)
        dest.writeByte((if (finished) 1 else 0).toByte())
        dest.writeParcelable(reward, flags)
        dest.writeString(config)
    }

    companion object CREATOR : Parcelable.Creator<LevelMission> {
        val REWARD_ID = -1
        override fun createFromParcel(parcel: Parcel): LevelMission {
            return LevelMission(parcel)
        }

        override fun newArray(size: Int): Array<LevelMission?> {
            return arrayOfNulls(size)
        }
    }
}
