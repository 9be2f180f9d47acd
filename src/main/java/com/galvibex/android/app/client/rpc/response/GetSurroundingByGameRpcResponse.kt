/*
 * Decodes rankings around the user for a game, each list tagged by type, and exposes the followed
 * and group lists. Each getter scans result.rankings in order and returns the ranking of the first
 * entry whose type matches, so later entries with the same type are ignored.
 */
package com.galvibex.android.app.client.rpc.response

import android.text.TextUtils

import com.galvibex.android.app.model.SurroundingRanking
import com.google.gson.annotations.SerializedName

class GetSurroundingByGameRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    lateinit var result: Result

    val followedRankings: ArrayList<SurroundingRanking>
        get() {
            for (param in result.rankings) {
                if (TextUtils.equals(param.type, "followed")) {
                    // Returns the stored list itself, not a copy, so a caller's changes show up in
                    // result.
                    return param.ranking
                }
            }
            // With no matching type a new empty list is returned, never null.
            return arrayListOf()
        }

    val groupRankings: ArrayList<SurroundingRanking>
        get() {
            for (param in result.rankings) {
                if (TextUtils.equals(param.type, "group")) {
                    return param.ranking
                }
            }
            return arrayListOf()
        }

    class Result {
        @SerializedName("surroundingRankings")
        var rankings = arrayListOf<RankingParam>()
    }

    class RankingParam {
        @SerializedName("type")
        lateinit var type: String

        @SerializedName("rankingTitle")
        var rankingTitle: String? = null

        @SerializedName("ranking")
        var ranking: ArrayList<SurroundingRanking> = arrayListOf()
    }
}
