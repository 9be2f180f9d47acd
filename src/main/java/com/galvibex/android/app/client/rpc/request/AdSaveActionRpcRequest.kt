/*
 * Builds the JSON-RPC request for the "ad.saveAction" method, which reports one ad event to the
 * server. The constructor copies each DataModel field into an AdSaveActionParams object and hands
 * it to BaseJsonRpcRequest together with REQUEST_ID. The companion's string constants supply the
 * values for the action, type, place and network fields. The setters change that same params
 * object after construction, so only what is serialized after a setter call carries the new value.
 */
package com.galvibex.android.app.client.rpc.request

import app.util.AppUtils
import com.google.gson.annotations.SerializedName

/**
 * Every field is passed by position, so the defaults in AdSaveActionParams are never used here;
 * model.tickets becomes ticketsCount and the model's ticketMultiplier always replaces the default
 * 2f.
 */
class AdSaveActionRpcRequest(model: AdSaveActionRpcRequest.Companion.DataModel) :
    BaseJsonRpcRequest(AdSaveActionParams(model.battleId, model.gameId, model.adAction, model.adType, model.adPlace, model.adNetwork, model.tickets, model.ticketMultiplier, model.adUnavailable, model.miningEventId), REQUEST_ID) {

    override fun getMethod(): String = "ad.saveAction"

    companion object {
        /**
         * Sent as the request id, so every instance of this request shares the same id.
         */
        var REQUEST_ID = "AdSaveActionRpcRequest"

        /**
         * Values for adAction: view, click and request are plain ad events, while each view_to_*
         * value names the reward earned by watching.
         */
        var AD_ACTION_VIEW = "view"
        var AD_ACTION_CLICK = "click"
        var AD_ACTION_REQUEST = "request"
        var AD_ACTION_DOUBLE = "view_to_get_double_tickets"
        var AD_ACTION_EXTRA_TICKETS = "view_to_get_extra_tickets"
        var AD_ACTION_DAILY_REWARD_SPINS = "view_to_get_extra_daily_reward_spins"
        var AD_ACTION_EXTRA_QUESTS = "view_to_get_extra_quests"
        var AD_ACTION_RESET_LOTTO = "view_to_reset_lotto"
        var AD_ACTION_ENTER_LOTTO = "view_to_enter_lotto"
        var AD_GET_PIGGY_TICKETS = "view_to_get_piggy_tickets"
        var AD_GET_EXTRA_LIFE = "view_to_get_extra_life"
        var AD_GET_GET_MINING_BOOSTER = "view_to_get_mining_booster"

        /**
         * Values for adType.
         */
        var AD_TYPE_REWARDED = "rewarded"
        var AD_TYPE_INTERESTITIAL = "interstitial"

        var AD_GAME_EXTRA_LIFE = "game-extra-life"

        /**
         * Values for adPlace, naming the screen that showed the ad; AD_PLACE_LOTTO_CLAIM and
         * LOTTO_CLAIM hold the same string.
         */
        var AD_PLACE_IN_GAME = "in-game"
        var AD_PLACE_LEVEL_UP = "level-up"
        var AD_PLACE_SQUAD_REWARD = "squad-reward"
        var AD_PLACE_OFFLINE_BONUS = "offline-bonus"
        var AD_PLACE_DAILY_REWARD = "daily-reward"
        var AD_PLACE_DASHBOARD = "dashboard"
        var AD_PLACE_GAME_OVER = "game-over"
        var AD_PLACE_LOTTO = "lotto"
        var AD_PLACE_PIGGY_BANK = "piggy-bank"
        var AD_PLACE_LEADERBOARD = "leader-board"
        var AD_PLACE_RAFFLE_CLAIM = "raffle-claim"
        var AD_PLACE_LOTTO_CLAIM = "lotto-claim"
        var AD_PLACE_LEVEL_MISSION_REWARD = "level-mission-reward"
        var AD_PLACE_LEVEL_REWARD = "level-reward"
        var AD_PLACE_LIVES_DIALOG = "no-lives"
        var AD_PLACE_MINING = "mining"

        var AD_MINI_MISSION = "mission-mini-mission"
        var AD_REPETITIVE_GAMEPLAY = "mission-repetitive-gameplay"
        var AD_QUEST = "mission-daily-challenge"
        var MISSION_ALL_DONE = "mission-all-done"
        var LOTTO_CLAIM = "lotto-claim"
        var ACHIEVEMENT = "achievement"

        var AD_NETWORK_IRON_SOURCE = "ironSource"

        /**
         * Ad save action request model
         */
        class DataModel(
            var battleId: String?,
            var gameId: Int?,
            var adAction: String?,
            var adType: String?,
            var adPlace: String?,
            var adNetwork: String?,
            var tickets: Int,
            var ticketMultiplier: Float,
            var adUnavailable: Boolean = false,
            var miningEventId: Int? = null
        )
    }

    /**
     * The cast holds because the constructor always passes an AdSaveActionParams; this overwrites
     * the action copied from the model.
     */
    fun setAction(action: String) {
        (params as AdSaveActionParams).adAction = action
    }

    /**
     * Overwrites the flag copied from the model, which defaults to false.
     */
    fun setAdUnavailable(adUnavailable: Boolean) {
        (params as AdSaveActionParams).adUnavailable = adUnavailable
    }

    /**
     * Overwrites the network name copied from the model, for example with AD_NETWORK_IRON_SOURCE.
     */
    fun setNetwork(network: String) {
        (params as AdSaveActionParams).adNetwork = network
    }

    /**
     * @param battleId - id of battle
     * @param gameId - id of game
     * @param adAction - ad action, e.g. view or click
     * @param adType   - ad type - interstitial/rewarded
     * @param adPlace  - ad place, e.g. in-game, lotto, squad-reward
     * @param adNetwork - ad network name
     * @param ticketsCount - tickets count
     * @param ticketMultiplier - ticket multiplier
     * @param adUnavailable - bool if ad is unavailable
     * @param miningEventId - current mining event id
     */
    class AdSaveActionParams(
        @SerializedName("battleId")
        var battleId: String? = null,

        @SerializedName("gameId")
        var gameId: Int? = null,

        @SerializedName("adAction")
        var adAction: String? = null,

        @SerializedName("adType")
        var adType: String? = null,

        @SerializedName("adPlace")
        var adPlace: String? = null,

        @SerializedName("adNetwork")
        var adNetwork: String? = null,

        @SerializedName("ticketsCount")
        var ticketsCount: Int = 0,

        @SerializedName("ticketMultiplier")
        var ticketMultiplier: Float = 2f,

        @SerializedName("adUnavailable")
        var adUnavailable: Boolean = false,

        @SerializedName("miningEventId")
        var miningEventId: Int? = null,
    ) : BaseJsonRpcRequest.Params() {
        /**
         * Not a constructor parameter, so every request sends this fixed platform value.
         */
        @SerializedName("platform")
        var platform = "app-android"

        /**
         * Read once, when the params object is built, so a later change in AppUtils does not reach
         * a request that already exists.
         */
        @SerializedName("adDisabled")
        var adDisabled = AppUtils.areAdsDisabled()
    }
}
