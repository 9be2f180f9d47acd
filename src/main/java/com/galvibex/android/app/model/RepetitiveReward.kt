/*
 * Gson-mapped record of a repetition index with its tickets and exps counts, each defaulting to
 * zero.
 */
package com.galvibex.android.app.model

import com.google.gson.annotations.SerializedName

class RepetitiveReward {
    var repetitionIndex: Int = 0

    @SerializedName("ticketsCount")
    var ticketsCount: Int = 0

    @SerializedName("expsCount")
    var expsCount: Int = 0
}
