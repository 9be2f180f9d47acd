/*
 * Holds the Reward that Gson reads from the "reward" key.
 */
package com.galvibex.android.app.model

import com.google.gson.annotations.SerializedName

class QuestSetCompleted {

    @SerializedName("reward") var reward: Reward? = null

}
