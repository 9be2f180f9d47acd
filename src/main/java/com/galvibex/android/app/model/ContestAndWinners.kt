package com.galvibex.android.app.model

import com.google.gson.annotations.SerializedName

/**
 * A drawn contest with its main winners and the winners of its secondary prizes.
 */
class ContestAndWinners {

    @SerializedName("contest")
    lateinit var contest: Contest

    @SerializedName("winners")
    var winners: ArrayList<Winner> = ArrayList()

    @SerializedName("secondaryWinners")
    var secondaryWinners: ArrayList<Winner> = ArrayList()
}
