/*
 * Gson target for a completed mini mission. reward stays null when the JSON has no reward key.
 */
package com.galvibex.android.app.model

import com.google.gson.annotations.SerializedName

class MiniMissionCompleted {

    @SerializedName("reward")
    var reward: Reward? = null
}
