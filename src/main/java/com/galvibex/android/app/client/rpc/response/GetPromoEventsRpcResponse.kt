/*
 * Models the JSON-RPC reply listing promo events and exposes them through a filtered view. Gson
 * fills result through reflection. The promoEvents getter then keeps each event by its action
 * type, checking AppPrefs feature switches for some types.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.PromoEvent
import com.galvibex.android.app.model.PromoEvent.Action.*
import com.google.gson.annotations.SerializedName
import app.util.AppPrefs

class GetPromoEventsRpcResponse : BaseJsonRpcResponse() {
    companion object {
        val TAG = GetPromoEventsRpcResponse::class.java.simpleName
    }

    class GetQuestSlotsResult {
        @SerializedName("promoEvents")
        var promoEvents: ArrayList<PromoEvent> = arrayListOf()
    }

    @SerializedName("result")
    var result: GetQuestSlotsResult? = null
        /**
         * Only Gson's reflection sets this, so callers read the data and never replace it.
         */
        private set

    /**
     * Builds a new list on every access and keeps the server's order. A pref changed between reads
     * gives a different result. A null result or list yields an empty list.
     */
    val promoEvents: ArrayList<PromoEvent> get() {
        val list = ArrayList<PromoEvent>()

        // Events that lead to a feature are only kept while that feature is enabled
        result?.promoEvents?.forEach {
            when (it.actionType) {
                NO_ACTION -> list.add(it)
                NO_BUTTON -> list.add(it)
                OPEN_URL -> list.add(it)
                OPEN_REFERRAL -> list.add(it)
                OPEN_OFFERWALL -> list.add(it)
                // The pref is read at the moment the getter runs, not when the response was
                // parsed.
                OPEN_RAFFLE_DETAIL -> if (AppPrefs.isRaffleDetailEnabled()) list.add(it)
                OPEN_GAME_DETAIL -> list.add(it)
                OPEN_FIRST_GAME_MISSION -> list.add(it)
                OPEN_LOTTO_DETAIL -> if (AppPrefs.isLottoDetailEnabled()) list.add(it)
                OPEN_WHEE_OF_FORTUNE -> if (AppPrefs.isWheelOfFortuneEnabled()) list.add(it)
                OPEN_WEEKLY_DRAW -> if (AppPrefs.isWeeklyDrawEnabled()) list.add(it)
                OPEN_DAILY_LEADERBOARD -> if (AppPrefs.isDailyLeaderboardEnabled()) list.add(it)
                OPEN_PRIZE_SECTION -> list.add(it)
                else -> {}
            }
        }
        return list
    }
}
