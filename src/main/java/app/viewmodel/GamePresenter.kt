/*
 * Starts a game session by sending three server calls in one batch (save state, gameplay start and
 * current level missions) and copying their replies into the shared gameLiveData, then either
 * starts the first unfinished mission or closes the game screen. game must be assigned before
 * loadGame runs. attachView must run before any path that uses gameController, such as a failed
 * final save or a getPlayerData reply. attachView wires a GameController and GameCallback around
 * the web view and hands this presenter to the controller. The remaining overrides handle game
 * actions such as logging events, saving a score and fetching player data. saveScore sets the
 * game-over state locally without waiting for the server.
 */
package app.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.ads.BattleTimerHelper
import app.ads.JsonRpcUtils
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GameStartGameplayRpcRequest
import com.galvibex.android.app.client.rpc.request.GetCurrentLevelMissionsRpcRequest
import com.galvibex.android.app.client.rpc.request.GetSaveStateRpcRequest
import com.galvibex.android.app.client.rpc.request.GetUserRpcRequest
import com.galvibex.android.app.client.rpc.request.LogGameEventRpcRequest
import com.galvibex.android.app.client.rpc.request.NewSaveGameplayRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.client.rpc.response.GameStartGameplayRpcResponse
import com.galvibex.android.app.client.rpc.response.GetCurrentLevelMissionsRpcResponse
import com.galvibex.android.app.client.rpc.response.GetSaveStateRpcResponse
import com.galvibex.android.app.client.rpc.response.GetUserRpcResponse
import com.galvibex.android.app.client.rpc.response.SaveGameplayRpcResponse
import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.NewMetadataGame
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.utility.game.AdGameHelper
import com.galvibex.android.app.utility.game.GameCallback
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.game.GameWebView
import javax.inject.Inject

class GamePresenter @Inject constructor() : ShopViewModel() {

    /**
     * lateinit, so calling loadGame before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var game: NewGame
    /**
     * Assigned only by attachView.
     */
    lateinit var gameCallback: GameCallback
    /**
     * Holds the mission chosen in loadGame, and saveScore reads it to record the finished
     * mission's order and level.
     */
    val levelMissionLiveData = MutableLiveData<LevelMission>()

    /**
     * The same instance is handed to every GameController that attachView creates.
     */
    private var adGameHelper = AdGameHelper()

    fun loadGame(screenControllerInterface: ScreenControllerInterface) {
        // Stored so that purchaseItemWithGems can forward to it later.
        screenController = screenControllerInterface
        gameLiveData.game = game

        val rpcQueue = ArrayList<Any>()
        // When no user is logged in, 0 is sent as the user id.
        rpcQueue.add(GetSaveStateRpcRequest(game.id, if (Profile.getLoggedInUser() != null) Profile.getLoggedInUser().id else 0))
        rpcQueue.add(GameStartGameplayRpcRequest(game.id))
        rpcQueue.add(GetCurrentLevelMissionsRpcRequest())

        // Replies are matched by their id, not by their position in the list, so the reply order
        // does not matter and unknown ids are ignored.
        ApiManager.execute(apiService.batch(rpcQueue), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) {
                response.forEach { item ->
                    when (JsonRpcUtils.extractId(item)) {
                        "SAVE_STATE" -> {
                            val saveStateResponse = JsonRpcUtils.convert(item, GetSaveStateRpcResponse::class.java)
                            // A null result leaves any earlier saveStateData in place.
                            if (saveStateResponse.result != null)
                                gameLiveData.saveStateData = saveStateResponse.result.getSaveState()
                        }
                        GameStartGameplayRpcRequest.REQUEST_ID -> {
                            val response = JsonRpcUtils.convert(item, GameStartGameplayRpcResponse::class.java)
                            if (response.result != null)
                                gameLiveData.lives = response.result?.lives
                        }
                        GetCurrentLevelMissionsRpcRequest.REQUEST_ID -> {
                            val response = JsonRpcUtils.convert(item, GetCurrentLevelMissionsRpcResponse::class.java)
                            if (response.result != null) {
                                val missions = response.result!!.levelMissions
                                // sortBy sorts in place, ascending by missionOrder, and keeps
                                // equal orders in their received order.
                                if (missions.size > 1) {
                                    missions.sortBy { it.missionOrder }
                                }
                                // When a level claim is available, no mission is started and
                                // control falls through to closeGame.
                                if (!response.result!!.levelClaimAvailable) {
                                    // Start the first unfinished mission; if none is left, the game is closed below
                                    for ((index, mission) in missions.iterator().withIndex()) {
                                        // Only missions up to the chosen one get this flag set.
                                        // For example, with 3 missions of which the first two are
                                        // finished, index 2 is chosen and is marked as last.
                                        mission.isLastMission = index == missions.size - 1
                                        if (!mission.finished) {
                                            gameLiveData.questGameObjects.levelMission = mission
                                            levelMissionLiveData.postValue(mission)
                                            gameLiveData.initGame()
                                            // This return ends only this batch item's handling, so
                                            // batch items after the missions reply are still
                                            // handled once a mission starts.
                                            return@forEach
                                        }
                                    }
                                }
                                // Reached when a level claim is available or every mission is
                                // finished. A null missions result skips both this and initGame.
                                screenControllerInterface.closeGame()
                            }
                        }
                    }
                }
            }

            override fun onError(t: Throwable) {
                // On a network failure the game still starts, with no mission, lives or save state
                // from the server.
                gameLiveData.initGame()
            }
        })
    }

    fun attachView(lifecycleOwner: LifecycleOwner, gameWebView: GameWebView) {
        // The controller gets this presenter, which links its requests to the overrides below.
        gameController = GameController(gameWebView, gameLiveData, lifecycleOwner, this, adGameHelper)
        gameCallback = GameCallback(gameController)
        gameWebView.setData(gameController, gameCallback)
    }

    override fun logEvent(eventName: String?, eventValue: String?) {
        // The event is stamped with the current UTC time, and success and failure are both
        // ignored.
        ApiManager.execute(apiService.logGameEvent(LogGameEventRpcRequest(gameLiveData.game.id, eventName, eventValue, DateUtils.getNowUtc())), object : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
            override fun onNext(response: BaseJsonRpcResponse) {
            }

            override fun onError(t: Throwable) {
            }
        })
    }

    override fun saveScore(calledFromSaveState: Boolean, saveState: String?, replayData: String?, replayVariant: String?, battleEnded: Boolean) {
        // The stored play time plus one is sent. The !! operators throw if playTime or score holds
        // no value.
        val playTime = gameLiveData.playTime.value!! + 1
        val score = gameLiveData.score.value!!
        // Intermediate saves send the current counter without advancing it, and only the final
        // save advances it. For example, with a counter of 5, save states send 5, and the final
        // save also sends 5 and stores 6.
        val gameplayIdIncrement = prefsHelper.getInt("pref_gameplay_id")
        if (!calledFromSaveState)
            prefsHelper.putInt("pref_gameplay_id", gameplayIdIncrement + 1)

        // The release number falls back to 0 and the save state to an empty string. The checksum
        // covers game id, score and play time. A level mission id is sent only once
        // gameSpecificProgress reaches 100.
        val request = NewSaveGameplayRpcRequest(
            gameLiveData.game.id,
            gameLiveData.game.release?.number ?: 0,
            score,
            playTime,
            saveState ?: "",
            replayVariant,
            replayData,
            DateUtils.getNowUtc(),
            NewMetadataGame(null, gameplayIdIncrement, null, null),
            calledFromSaveState,
            "",
            AppUtils.getScoreChecksum(gameLiveData.game.id, score, playTime),
            gameLiveData.questGameObjects.gameplayOrigin(),
            gameLiveData.questGameObjects.completedQuestMissionId(),
            gameLiveData.questGameObjects.questId,
            if (gameLiveData.questGameObjects.gameSpecificProgress >= 100) gameLiveData.questGameObjects.levelMission?.id else null
        )
        ApiManager.execute(apiService.saveGameplay(request), object : ApiManager.SimpleCallback<SaveGameplayRpcResponse>() {
            override fun onError(t: Throwable) {
                // Only a failed final save shows the no-internet state, while failed intermediate
                // saves pass silently.
                if (!calledFromSaveState)
                    gameController.gameLiveData.state.postValue(GameLiveData.State.GAME_OVER_NO_INTERNET)
            }

            override fun onNext(response: SaveGameplayRpcResponse) {

            }
        })
        // Runs right after the request is sent, before any server reply.
        BattleTimerHelper.onGameplaySaved(prefsHelper)
        if (!calledFromSaveState)
            // The outcome depends on progress alone. If the save later fails, onError posts the
            // no-internet state after this one.
            if (gameLiveData.questGameObjects.gameSpecificProgress >= 100) {
                // When a mission was chosen, its overall order and level are kept in AppPrefs.
                levelMissionLiveData.value?.let {
                    AppPrefs.putInt("finished_mission_order", it.overallMissionOrder)
                    AppPrefs.putInt("finished_level", it.level)
                }
                gameLiveData.state.postValue(GameLiveData.State.GAME_OVER_SUCCESS)
            } else gameLiveData.state.postValue(GameLiveData.State.GAME_OVER_FAILED)

    }

    override fun purchaseItemWithGems(item: ItemForGems) {
        // Nothing happens if loadGame has not yet set screenController.
        screenController?.purchaseItemWithGems(item)
    }

    override fun reloadQuests() {
    }

    override fun claimBattles() {

    }

    override fun getPlayerSaveState(messageId: Int, userID: Int) {

    }

    override fun getPlayerReplay(messageId: Int, userID: Int) {

    }

    /** The player's profile (user.get), sent back to the page under its messageId; on error the page gets no reply. */
    override fun getPlayerData(messageId: Int, playerId: Int) {
        ApiManager.execute(apiService.getUser(GetUserRpcRequest(playerId)), object : ApiManager.SimpleCallback<GetUserRpcResponse>() {
            override fun onNext(response: GetUserRpcResponse) {
                // A null result also leaves the page without a reply.
                response.result?.let { gameController.getUserDataAndSendBack(messageId, it) }
            }

            override fun onError(t: Throwable) {
            }
        })
    }
}
