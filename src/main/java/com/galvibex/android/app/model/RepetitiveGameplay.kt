/*
 * Pairs a repetition index, 0 by default, with an optional reward, both filled by Gson.
 */
package com.galvibex.android.app.model

import com.google.gson.annotations.SerializedName

class RepetitiveGameplay {

    @SerializedName("repetitionIndex")
    var repetitionIndex = 0

    @SerializedName("reward")
    var reward: Reward? = null

}
