/*
 * Level models one game level, and its companion keeps a process-wide list of levels that every
 * lookup helper scans. The helpers turn experience points into a level number, a threshold, a
 * multiplier or a progress percentage. The list is replaced through setLevels, or through
 * saveLevels, which also hands it to SharedPrefsHelper. Instances come from RPC data through
 * fromRpcLevel, from JSON through Gson's SerializedName keys, or from a Parcel through
 * LevelCreator, which must read fields in exactly the order writeToParcel writes them.
 */
package com.galvibex.android.app.common

import android.os.Parcel
import android.os.Parcelable
import com.galvibex.android.app.client.rpc.response.GetLevelsAndTiersRpcResponse
import com.galvibex.android.app.model.Reward
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class Level : Parcelable {

    @SerializedName("level")
    var level: Int = 0

    @SerializedName("old")
    var oldLevel: Int = 0

    @SerializedName("new")
    var newLevel: Int = 0

    @SerializedName("min_exp")
    var minExperience: Int = 0

    @SerializedName("level_title")
    var title: String = ""

    @SerializedName("reward")
    lateinit var reward: Reward

    @SerializedName("levelMultiplier")
    var levelMultiplier: Double = 1.0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeInt(level)
        dest.writeInt(oldLevel)
        dest.writeInt(newLevel)
        dest.writeInt(minExperience)
        dest.writeString(title)
        dest.writeDouble(levelMultiplier)
        // Reward is lateinit, so it is written only when set and travels as a Gson JSON string; a
        // null string tells createFromParcel to leave reward uninitialized.
        dest.writeString(if (this::reward.isInitialized) Gson().toJson(reward) else null)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Level> = LevelCreator()

        private const val MAX_LEVEL: Int = 30
        /**
         * NEW serves both as the default level number and as the default experience value returned
         * when a lookup finds nothing.
         */
        private const val NEW: Int = 1

        /**
         * Static list of levels in the game.
         */
        private var levels: List<Level>? = ArrayList()

        /**
         * Finds the level in the static list of levels
         */
        fun findLevel(level: Int): Level? {
            // Requires the list to be set, since the !! throws otherwise; findLevelIfLoaded is the
            // variant that returns null when it is unset.
            for (lev in levels!!) {
                if (lev.level == level) return lev
            }
            return null
        }

        /**
         * Used to parse RPC response and create a model object
         */
        fun fromRpcLevel(rpcLevel: GetLevelsAndTiersRpcResponse.Level): Level {
            val level: Level = Level()
            level.level = rpcLevel.level
            level.minExperience = rpcLevel.minExp
            // oldLevel and newLevel are not filled here and stay 0, and a null levelTitle throws
            // at the !!.
            level.title = rpcLevel.levelTitle!!
            level.levelMultiplier = rpcLevel.levelMultiplier
            level.reward = rpcLevel.reward
            return level
        }

        /**
         * Finds the level in the static list of levels, if the list is loaded
         */
        fun findLevelIfLoaded(level: Int): Level? {
            if (levels != null) {
                for (lev in levels!!) {
                    if (lev.level == level) return lev
                }
            }
            return null
        }

        fun getLevelForExperience(experiencePoints: Int): Int {
            var currentLevel = NEW
            if (levels == null) return NEW

            // Keeps the last matching entry in list order, so with thresholds sorted ascending it
            // yields the highest level reached: thresholds 0, 100 and 250 for levels 1 to 3 with
            // 120 points give level 2.
            for (lev in levels!!) {
                if (experiencePoints >= lev.minExperience) {
                    currentLevel = lev.level
                }
            }
            return currentLevel
        }

        fun getExperienceForLevel(currentLevel: Int): Int {
            var currentXp = NEW

            // The bound compares currentLevel with the list size, not with level numbers, so a
            // level inside the range but absent from the list falls through to return NEW.
            if (levels != null && levels!!.size >= currentLevel && currentLevel > 0) {
                for (lev in levels!!) {
                    if (lev.level == currentLevel) return lev.minExperience
                }
            }
            else {
                // One past MAX_LEVEL, which is 31, returns the last entry's threshold; any other
                // out-of-range value returns NEW.
                if (levels != null && levels!!.size > 0 && currentLevel == getMaxLevel() + 1) {
                    currentXp = levels!![levels!!.size - 1].minExperience
                }
            }

            return currentXp
        }

        fun getMultiplierForLevel(currentLevel: Int): Double {
            if (levels == null) return 1.0

            for (lev in levels!!) {
                if (currentLevel == lev.level) {
                    return lev.levelMultiplier
                }
            }
            return 1.0
        }

        fun getProgressPercent(myXp: Int): Int {
            val levelObj = findLevel(getLevelForExperience(myXp) + 1)
            val myLevel = findLevel(getLevelForExperience(myXp))
            // At the top level there is no next entry, so levelObj is null and the result is 0.
            if (myLevel == null || levelObj == null) return 0

            if (levels != null && levels!!.size >= levelObj.level && levelObj.level > 0) {
                // Progress is measured within the current level's span: 120 points with thresholds
                // 100 and 250 give 20 / 150, which is 13 percent after truncation.
                val currentXp = myXp.toFloat() - myLevel.minExperience
                val nextLevelXp = levelObj.minExperience.toFloat() - myLevel.minExperience
                val percent = currentXp / nextLevelXp
                return (percent * 100).toInt()
            }
            else {
                return 100
            }
        }

        fun getMaxLevel() : Int {
            return MAX_LEVEL
        }

        fun getLevels() : List<Level>? {
            return levels
        }

        fun setLevels(list: List<Level>?) {
            levels = list
        }

        fun saveLevels(levels: ArrayList<Level>, prefsHelper: SharedPrefsHelper) {
            Level.setLevels(levels)
            prefsHelper.saveLevels(levels)
        }
    }

    class LevelCreator : Parcelable.Creator<Level> {
        override fun createFromParcel(source: Parcel): Level {
            // Skips the marker written by writeToParcel
            source.readInt()
            val level = Level()
            level.level = source.readInt()
            level.oldLevel = source.readInt()
            level.newLevel = source.readInt()
            level.minExperience = source.readInt()
            level.title = source.readString() ?: ""
            level.levelMultiplier = source.readDouble()
            source.readString()?.let { level.reward = Gson().fromJson(it, Reward::class.java) }
            return level
        }

        override fun newArray(size: Int): Array<Level?> {
            return arrayOfNulls(size)
        }
    }
}
