/*
 * Models the JSON-RPC reply describing the player's unlock level, the table of levels and the
 * experience tiers. Gson builds Result, then Level and Tier entries through their no-argument
 * constructors. The initializers here therefore act as defaults for keys the reply leaves out.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.model.UnlockLevel
import com.galvibex.android.app.model.UnlockedGame
import com.google.gson.annotations.SerializedName

class GetLevelsAndTiersRpcResponse : BaseJsonRpcResponse() {

    class Result {
        @SerializedName("unlockLevel")
        var unlockLevel: UnlockLevel? = null
        @SerializedName("levels")
        var levels = arrayListOf<Level>()
        @SerializedName("tiers")
        var tiers = arrayListOf<Tier>()
    }

    class Level {
        @SerializedName("level")
        var level: Int = 0
        @SerializedName("levelTitle")
        var levelTitle: String? = null
        @SerializedName("minExp")
        var minExp: Int = 0
        @SerializedName("questSlotUnlocked")
        var questSlotUnlocked: Boolean = false
        /**
         * No default exists for this field; reading it after a reply without reward throws
         * UninitializedPropertyAccessException.
         */
        @SerializedName("reward")
        lateinit var reward: Reward
        @SerializedName("unlockedGames")
        var unlockedGames: ArrayList<UnlockedGame>? = null
        /**
         * Defaults to 1.0 when the key is absent, so a missing multiplier leaves values unscaled
         * if they are multiplied by it.
         */
        @SerializedName("levelMultiplier")
        var levelMultiplier: Double = 1.0
    }

    class Tier {
        @SerializedName("exp")
        var exp: Int = 0
        @SerializedName("expIncrease")
        var expIncrease: Int = 0
        @SerializedName("tier")
        var tier: Int = 0
    }

    @SerializedName("result")
    var result: Result? = null
}
