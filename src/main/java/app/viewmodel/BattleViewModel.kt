/*
 * Drives a battle screen. It loads or replaces the current battle through batched JSON-RPC calls
 * and feeds the result into gameSession. It also answers game requests for player data, replays
 * and save states by relaying server results to battleController. bindWebView has to run before
 * any reply that uses battleController arrives, and battle must be set before loadBattle or
 * saveScore. Replies arrive in ApiManager callbacks that write back into battle and gameSession,
 * so a later reply overwrites an earlier one. saveScore batches the result save with a fresh
 * battle fetch and hands the reply to BattleSaveCallback.
 */
package app.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.ads.BattleTimerHelper
import app.ads.JsonRpcUtils
import app.battle.data.BattleCountDownLiveData
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GetBattleRpcRequest
import com.galvibex.android.app.client.rpc.request.GetBattlesRpcRequest
import com.galvibex.android.app.client.rpc.request.GetReplayRpcRequest
import com.galvibex.android.app.client.rpc.request.GetSaveStateRpcRequest
import com.galvibex.android.app.client.rpc.request.GetUserRpcRequest
import com.galvibex.android.app.client.rpc.request.LogGameEventRpcRequest
import com.galvibex.android.app.client.rpc.request.SaveBattleResultRpcRequest
import com.galvibex.android.app.client.rpc.response.GetBattleRpcResponse
import com.galvibex.android.app.client.rpc.response.GetBattlesRpcResponse
import com.galvibex.android.app.client.rpc.response.GetReplayRpcResponse
import com.galvibex.android.app.client.rpc.response.GetSaveStateRpcResponse
import com.galvibex.android.app.client.rpc.response.GetUserRpcResponse
import com.galvibex.android.app.model.GamePlayData
import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.model.MetadataBattle
import com.galvibex.android.app.model.NewBattle
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.utility.game.AdGameHelper
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.utility.game.GameCallback
import com.galvibex.android.app.view.game.GameWebView
import app.util.AppUtils
import app.util.DateUtils
import app.util.Toaster
import javax.inject.Inject

class BattleViewModel @Inject constructor() : ShopViewModel() {

    /**
     * Battle data
     */
    lateinit var battle: NewBattle
    /**
     * Screen for game tracking
     */
    lateinit var screenName: ScreenName
    /**
     * Callback passed to the game WebView
     */
    lateinit var gameCallback: GameCallback

    /**
     * Ad helper passed to the battle controller
     */
    private val adGameHelper = AdGameHelper()
    /**
     * Claiming live battle state
     */
    val claimState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Load the current battle from the server and init the game.
     */
    fun loadBattle() {
        // The game is taken from the locally known battle before the request, so gameSession.game
        // is set even if the fetch fails; battle.id must be non-null for the request below.
        gameSession.game = battle.game

        //create request list
        val requestList = ArrayList<Any>()
        //attach get battle request
        requestList.add(GetBattleRpcRequest(battle.id!!))

        // A one-request batch; reply entries are matched by their id string, not by their position
        // in the list.
        val apiCall = apiService.batch(requestList)
        ApiManager.execute(apiCall, object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(entry: ArrayList<Any>) {
                for (e in entry) {
                    val operationId = JsonRpcUtils.extractId(e)
                    if (operationId == "GET_BATTLE") {
                        val getBattleRpcResponse = JsonRpcUtils.convert(e, GetBattleRpcResponse::class.java)
                        // A null result leads to cannotLoadGameData instead of starting the game.
                        if (getBattleRpcResponse.result != null) {
                            // The server copy replaces the local battle before loading, so later
                            // saves and fetches use its data.
                            battle = getBattleRpcResponse.result!!.battle!!
                            gameSession.loadBattle(battle)
                            gameSession.initGame()
                        } else {
                            gameSession.cannotLoadGameData()
                        }
                    }
                }
            }

            // Network failures only show a toast and leave game state untouched, unlike the save
            // path, which posts a no-internet state.
            override fun onError(error: Throwable) {
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        })
    }

    /**
     * Takes the first battle from the server's live list and restarts the game session with it;
     * claimBattles calls this.
     */
    fun fetchLiveBattle() {
        //create request list
        val requestList = ArrayList<Any>()
        //attach get live battles request
        val params = ArrayList<String>()
        // The "live" parameter pairs with reading result.battles.live in the reply below.
        params.add("live")
        requestList.add(GetBattlesRpcRequest(params))

        val apiCall = apiService.batch(requestList)
        ApiManager.execute(apiCall, object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(entry: ArrayList<Any>) {
                for (e in entry) {
                    val operationId = JsonRpcUtils.extractId(e)
                    if (operationId == "GET_BATTLES") {
                        val battlesResponse = JsonRpcUtils.convert(e, GetBattlesRpcResponse::class.java)
                        // An empty live list is treated like a missing result, and the session
                        // reports that it cannot load data.
                        if (battlesResponse.result != null && !battlesResponse.result.battles.live.isEmpty()) {
                            // With several live battles only index 0 is used, so a list of three
                            // replaces battle with the first.
                            battle = battlesResponse.result.battles.live.get(0)
                            // The state and version flags are posted and the session is prepared
                            // before loadBattle and initGame run on the new battle.
                            gameSession.stateLiveData.postValue(BattleCountDownLiveData.BattleState.DOWNLOADING_DATA)
                            gameSession.unsupportedGameeJsVersion.postValue(false)
                            gameSession.prepareForNewGame()
                            gameSession.loadBattle(battle)
                            gameSession.initGame()
                        } else {
                            gameSession.cannotLoadGameData()
                        }
                    }
                }
            }

            override fun onError(error: Throwable) {
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        })
    }

    /**
     * Do the WebView binding of the live data.
     */
    fun bindWebView(lifecycleOwner: LifecycleOwner, gameWebView: GameWebView) {
        // Each call builds a new controller and replaces the one that the player-data, replay and
        // save-state replies below send their results to.
        battleController = BattleController(
                gameWebView, gameSession, lifecycleOwner, this, adGameHelper
        )
        // The callback wraps the same controller instance that the WebView receives alongside it.
        gameCallback = GameCallback(battleController)
        gameWebView.setData(battleController, gameCallback)
    }

    /**
     * Posts claimState before fetching; BattleSaveCallback also posts true to claimState after
     * each non-save-state reply.
     */
    override fun claimBattles() {
        claimState.postValue(true)
        fetchLiveBattle()
    }

    override fun reloadQuests() {
        //nothing to do here
    }

    /**
     * The reply goes back through battleController tagged with requestId, so the game can match
     * it. It is dropped silently when the result is null or the call fails.
     */
    override fun getPlayerData(requestId: Int, playerId: Int) {
        val getPlayerDataRpcRequest = GetUserRpcRequest(playerId)
        val apiCall = apiService.getUser(getPlayerDataRpcRequest)
        ApiManager.execute(apiCall, object : ApiManager.SimpleCallback<GetUserRpcResponse>() {
            override fun onNext(getPlayerDataRpcResponse: GetUserRpcResponse) {
                getPlayerDataRpcResponse.result?.let { battleController.getUserDataAndSendBack(requestId, it) }
            }

            override fun onError(error: Throwable) {
                //nothing to do here
            }
        })
    }

    /**
     * The lookup pairs the current game's id with the requested player; nothing is sent back on a
     * null result or an error.
     */
    override fun getPlayerReplay(requestId: Int, playerId: Int) {
        val getReplayRpcRequest = GetReplayRpcRequest(gameSession.game.id, playerId)
        val apiCall = apiService.getReplay(getReplayRpcRequest)
        ApiManager.execute(apiCall, object : ApiManager.SimpleCallback<GetReplayRpcResponse>() {
            override fun onNext(getSaveStateRpcResponse: GetReplayRpcResponse) {
                if (getSaveStateRpcResponse.result == null) return
                battleController.sendPlayerReplayData(requestId, getSaveStateRpcResponse.result!!)
            }

            override fun onError(error: Throwable) {
                //nothing to do here
            }
        })
    }

    /**
     * Only the saveState field of the result is forwarded, tagged with requestId; a null result or
     * an error sends nothing.
     */
    override fun getPlayerSaveState(requestId: Int, playerId: Int) {
        val getSaveStateRpcRequest = GetSaveStateRpcRequest(gameSession.game.id, playerId)
        val apiCall = apiService.getSaveState(getSaveStateRpcRequest)
        ApiManager.execute(apiCall, object : ApiManager.SimpleCallback<GetSaveStateRpcResponse>() {
            override fun onNext(getSaveStateRpcResponse: GetSaveStateRpcResponse) {
                if (getSaveStateRpcResponse.result != null) {
                    battleController.sendPlayerSaveStateData(requestId, getSaveStateRpcResponse.result!!.saveState)
                }
            }

            override fun onError(error: Throwable) {
                //nothing to do here
            }
        })
    }

    /**
     * BattleLogCallback ignores both the reply and any error, so a failed log never reaches the
     * game.
     */
    override fun logEvent(eventName: String?, eventValue: String?) {
        val logGameEventRequest = LogGameEventRpcRequest(gameSession.game.id, eventName, eventValue, DateUtils.getNowUtc())
        val apiCall = apiService.logGameEvent(logGameEventRequest)
        ApiManager.execute(apiCall, BattleLogCallback())
    }

    override fun purchaseItemWithGems(itemForGems: ItemForGems) {
        //nothing to do here
    }

    /**
     * Builds one gameplay record from the session's current values and sends it together with a
     * battle refresh. calledFromSaveState and battleEnded only steer how BattleSaveCallback treats
     * the reply.
     */
    override fun saveScore(calledFromSaveState: Boolean, saveState: String?, replayData: String?, replayVariant: String?, battleEnded: Boolean) {
        // One is added to the recorded play time, so a value of 41 is sent as 42. playTime and
        // score must already hold values, or the !! throws.
        val playTime = gameSession.playTime.value!!.toInt() + 1
        val score = gameSession.score.value!!.toInt()

        val metadata = MetadataBattle()
        metadata.screen = screenName.screen
        // The sequence is the session's gameplay count at save time.
        metadata.sequence = gameSession.gameplays
        metadata.setGameplayId(prefsHelper.getInt("pref_gameplay_id"))

        val gamePlayData = GamePlayData()
        gamePlayData.setGameId(gameSession.battle.game!!.id)
        gamePlayData.setCreatedDateTime(DateUtils.getNowUtc())
        gamePlayData.setGameStateData(saveState)
        gamePlayData.setMetaData(metadata)
        gamePlayData.setPlayTime(playTime)
        gamePlayData.setReleaseNumber(gameSession.battle.game!!.release!!.number)
        gamePlayData.setReplayData(replayData)
        gamePlayData.setScore(score)
        gamePlayData.setReplayVariant(replayVariant)
        gamePlayData.setSection(screenName.screen)
        // The checksum signs the game id, the score and the adjusted play time, so it must be
        // built from the same values that are set on the record above.
        gamePlayData.setChecksum(AppUtils.buildSignedKey(gameSession.battle.game!!.id, score, playTime))
        gamePlayData.setIsSaveState(calledFromSaveState)

        // The save targets gameSession.battle.id while the refresh below uses battle.id; the load
        // paths assign both from the same battle.
        val saveBattleResultRpcRequest = SaveBattleResultRpcRequest(gameSession.battle.id, gamePlayData)

        //create request list
        val requestList = ArrayList<Any>()
        //attach save result and get battle requests
        requestList.add(saveBattleResultRpcRequest)
        // BattleSaveCallback uses the GET_BATTLE entry in the reply to refresh battle and the
        // session.
        requestList.add(GetBattleRpcRequest(battle.id!!))

        val apiCall = apiService.batch(requestList)
        ApiManager.execute(apiCall, BattleSaveCallback(
                calledFromSaveState,
                this,
                battleEnded
        ))
        // Runs as soon as execute returns, whether or not the save later succeeds.
        BattleTimerHelper.onGameplaySaved(prefsHelper)
    }
}
