/*
 * Connects a battle's game web view to the battle's count-down LiveData and to the game API. The
 * init observers copy each game state onto a battle state. They load the game once its download
 * succeeds, and check for an ad once a battle with earlier gameplays is loaded. The
 * GameControllerInterface overrides receive the game's requests and send their replies through
 * sendMessageHelper. Every path that ends a round first fills temporaryGameData and then calls
 * sendAgainGameOver, which passes those fields to gameApi.saveScore.
 */
package com.galvibex.android.app.utility.game

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import app.ads.AvatarStorage
import app.battle.data.BattleCountDownLiveData
import com.galvibex.android.app.AppController
import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.SocialData
import com.galvibex.android.app.model.TemporaryGameData
import com.galvibex.android.app.model.profile.NewApiProfile
import com.galvibex.android.app.view.game.GameWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * gameWebView is used only to build sendMessageHelper. The other constructor values stay reachable
 * as public vars.
 */
class BattleController(gameWebView: GameWebView, var battleLiveData: BattleCountDownLiveData,
        var lifecycleOwner: LifecycleOwner, var gameApi: GameApiInterface, var adGameHelper: AdGameHelper):
        GameControllerInterface {

    /**
     * Every message to the game page goes through this helper, including the replies built on IO
     * coroutines.
     */
    var sendMessageHelper: SendMessageHelper = SendMessageHelper(gameWebView)

    /**
     * Holds what sendAgainGameOver hands to saveScore. Being lateinit, it must be assigned by
     * gameOver(replayData, ...), saveState or the count-down observer before any save, or reading
     * it throws.
     */
    lateinit var temporaryGameData: TemporaryGameData

    init {
        // Each handled GameLiveData.State is posted as the BattleState of the same name, except
        // GAME_OVER_SUCCESS, which becomes GAME_OVER. Unlisted states are ignored.
        battleLiveData.state.observe(lifecycleOwner, {
            when (it) {
                GameLiveData.State.DOWNLOADING_DATA -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.DOWNLOADING_DATA)
                GameLiveData.State.DOWNLOADING_GAME -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.DOWNLOADING_GAME)
                // The game page is told to load the URL before DOWNLOADING_GAME_SUCCESS is posted.
                GameLiveData.State.DOWNLOADING_GAME_SUCCESS -> {
                    loadGame(battleLiveData.gameUrl)
                    battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.DOWNLOADING_GAME_SUCCESS)
                }
                GameLiveData.State.DOWNLOADING_GAME_FAILED -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.DOWNLOADING_GAME_FAILED)
                GameLiveData.State.LOADING_GAME -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.LOADING_GAME)
                GameLiveData.State.LOADED -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.LOADED)
                GameLiveData.State.STARTED -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.STARTED)
                GameLiveData.State.PAUSED -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.PAUSED)
                GameLiveData.State.EXTRA_LIFE -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.EXTRA_LIFE)
                GameLiveData.State.GAME_OVER_LOADING -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.GAME_OVER_LOADING)
                GameLiveData.State.GAME_OVER_SUCCESS -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.GAME_OVER)
                GameLiveData.State.GAME_OVER_NO_INTERNET -> battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.GAME_OVER_NO_INTERNET)
                else -> {}
            }
        })

        // Reacts to the battle states posted above as well as to any posted elsewhere.
        battleLiveData.stateLiveData.observe(lifecycleOwner, {
            if (it == BattleCountDownLiveData.BattleState.DOWNLOADING_GAME) {
                loadGame(battleLiveData.gameUrl)
            } else if (it == BattleCountDownLiveData.BattleState.LOADED) {
                // With gameplays at 0, the first load never asks for an ad; a load after at least
                // one gameplay does.
                if (battleLiveData.gameplays > 0) {
                    adGameHelper.checkAndShowAd(battleLiveData.battle.id, battleLiveData.game.id)
                }
            }
        })

        // When the count-down ends, finish a running battle and claim battles after a delay
        battleLiveData.countDownFinished.observe(lifecycleOwner, {
            // A false emission does nothing, so claimBattles is only scheduled when the count-down
            // really finishes.
            if (it) {
                if (battleLiveData.isStarted()) {
                    // No save state or replay, with battleEnded set, so the score is saved as
                    // ended by the clock rather than by the game.
                    temporaryGameData = TemporaryGameData(false, "", null, null).apply {
                        battleEnded = true
                    }
                    gameOver()
                }
                // Claiming runs on the observer's looper, countDownDelay plus 400 ms after the
                // finish. It is scheduled whether or not a battle was running.
                Handler().postDelayed({ gameApi.claimBattles() }, BattleCountDownLiveData.countDownDelay + 400L)
            }
        })
    }

    /**
     * This returns [1, 0] when version is null. It expects at least "major.minor" with numeric
     * parts: "2.6" gives [2, 6] with no flag, while "2.7" and "3.0" are both flagged, as
     * versions newer than 2.6 are.
     */
    private fun checkGameeJsVersion(version: String?): List<Int> {
        val versionsList = arrayListOf(1, 0)
        version?.let {
            // Only the first two dot-separated parts are read, so "2.6.1" gives [2, 6].
            val arr = it.split(".").toTypedArray()
            val majorVersion = arr[0].toInt()
            val minorVersion = arr[1].toInt()
            versionsList[0] = majorVersion
            versionsList[1] = minorVersion
            if (majorVersion > 2 || (majorVersion == 2 && minorVersion > 6)) {
                // Flag an unsupported GameeJS version
                battleLiveData.unsupportedGameeJsVersion.postValue(true)
            }
        }
        return versionsList
    }

    /**
     * The game page is resumed before the live data leaves its paused or extra-life state.
     */
    fun continueGame() {
        sendMessageHelper.continueGame()
        battleLiveData.continueGame()
    }

    /**
     * Ignored unless the battle has started. The replay data is kept first, so a later
     * getExtraLife(false) can still save it.
     */
    override fun gameOver(replayData: String?, saveState: String?, replayVariant: String?) {
        if (battleLiveData.isStarted()) {
            temporaryGameData = TemporaryGameData(false, saveState, replayData, replayVariant).apply {
                battleEnded = false
            }
            // Offering an extra life stops the timer and waits for getExtraLife. Otherwise the
            // round ends and is saved at once.
            if (battleLiveData.isExtraLifeAvailable) {
                battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.EXTRA_LIFE)
                battleLiveData.stopTimer()
            } else {
                gameOver()
            }
        }
    }

    /**
     * A ready signal moves LOADING_GAME or DOWNLOADING_GAME_SUCCESS to LOADED. In any other state
     * it is only acknowledged, and the sound setting is still pushed.
     */
    override fun gameReady(messageId: Int) {
        if (battleLiveData.state.value!! == GameLiveData.State.LOADING_GAME) {
            battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.LOADED)
        } else if (battleLiveData.state.value!! == GameLiveData.State.DOWNLOADING_GAME_SUCCESS) {
            battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.LOADED)
        }
        sendMessageHelper.sendResponseOk(messageId)
        sendMessageHelper.setSoundEnabled(!battleLiveData.muted.value!!)
    }

    /**
     * Declining the life finishes the round with the temporaryGameData stored by
     * gameOver(replayData, ...).
     */
    fun getExtraLife(use: Boolean) {
        if (use) {
            sendMessageHelper.useExtraLife()
            battleLiveData.continueGame()
            battleLiveData.usedExtraLife = true
        } else {
            gameOver()
        }
    }

    /**
     * The version is parsed and stored before the init reply, so an unsupported-version flag is
     * posted before the game gets its context.
     */
    override fun initGame(messageId: Int, newGameeJavaScript: Boolean, version: String?) {
        if (newGameeJavaScript) {
            battleLiveData.stateLiveData.postValue(BattleCountDownLiveData.BattleState.LOADING_GAME)
        }
        // Check GameeJS version
        battleLiveData.gameeJsVersion = checkGameeJsVersion(version)
        // Sound is sent as the inverse of muted, together with the game context, any saved state
        // and the quest mission data.
        sendMessageHelper.initGame(messageId, newGameeJavaScript, !battleLiveData.muted.value!!, battleLiveData.getGameContext(), battleLiveData.saveStateData, battleLiveData.questGameObjects.missionData)
    }

    fun mute(mute: Boolean) {
        battleLiveData.mute(mute)
        sendMessageHelper.setSoundEnabled(!mute)
    }

    fun pause() {
        battleLiveData.pause()
        sendMessageHelper.pauseGame()
    }

    /**
     * The first press starts a new gameplay. Once gameplays is positive, each press restarts
     * instead, and both paths call newGameplay before messaging the game.
     */
    fun play() {
        if (battleLiveData.gameplays > 0) {
            restart()
        } else {
            battleLiveData.newGameplay()
            sendMessageHelper.startGame()
        }
    }

    override fun requestPlayerData(messageId: Int, userID: Int?) {
        // A null or 0 id stands for the logged-in user.
        if (userID == null || userID == 0) {
            gameApi.getPlayerData(messageId, Profile.getLoggedInUser().id)
        } else {
            gameApi.getPlayerData(messageId, userID)
        }
    }

    fun restart() {
        battleLiveData.newGameplay()
        sendMessageHelper.restartGame()
    }

    /**
     * A save state is stored with calledFromSaveState true and battleEnded false. It is saved
     * right away, and only then is the message acknowledged.
     */
    override fun saveState(messageId: Int, saveState: String) {
        temporaryGameData = TemporaryGameData(true, saveState, null, null).apply {
            battleEnded = false
        }
        sendAgainGameOver()
        sendMessageHelper.sendResponseOk(messageId)
    }

    override fun scoreUpdate(score: Int) {
        battleLiveData.updateScore(score)
        // The first score update starts the timer if gameStart has not already done so.
        if (!battleLiveData.isTimerStarted) {
            battleLiveData.startTimer()
        }
    }

    /**
     * Ends the battle in the live data, then saves using whatever temporaryGameData was last
     * assigned.
     */
    fun gameOver() {
        battleLiveData.gameOver()
        sendAgainGameOver()
    }

    override fun gameStart() {
        battleLiveData.startTimer()
    }

    fun getUserDataAndSendBack(messageId: Int, user: NewApiProfile) {
        // Avatar saving runs on an IO coroutine, and the reply is sent from that thread. A null
        // photo is passed as an empty string.
        CoroutineScope(Dispatchers.IO).launch {
            var avatarPath = AvatarStorage.saveAvatar(user.id, if (user.personal!!.photo == null) "" else user.personal!!.photo!!, battleLiveData.game.id)
            sendMessageHelper.sendUserData(messageId, user, avatarPath)
        }
    }

    fun loadGame(gameUrl: String) {
        sendMessageHelper.loadGame(gameUrl)
    }

    override fun loadRewardedVideo(messageId: Int) {
        // Reports false when there is no adManager.
        sendMessageHelper.sendVideoLoaded(messageId, AppController.adManager?.isAdReady() ?: false)
    }

    override fun logEvent(eventName: String?, eventValue: String?) {
        gameApi.logEvent(eventName, eventValue)
    }

    override fun purchaseItemWithGems(item: ItemForGems) {

    }

    override fun requestPlayerReplay(messageId: Int, userID: Int) {
        gameApi.getPlayerReplay(messageId, userID)
    }

    override fun requestPlayerSaveState(messageId: Int, userID: Int) {
        gameApi.getPlayerSaveState(messageId, userID)
    }

    override fun requestSocial(messageId: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // Same as getUserDataAndSendBack, but for the logged-in user, whose null photo becomes
            // an empty string.
            var avatarPath = AvatarStorage.saveAvatar(Profile.getLoggedInUser().id, Profile.getLoggedInUser().photo ?: "", battleLiveData.game.id)
            sendMessageHelper.sendSocialData(messageId, avatarPath)
        }
    }

    override fun sendAgainGameOver() {
        // Forwards all five fields unchanged, so the flags set by the caller decide how the score
        // is saved.
        gameApi.saveScore(temporaryGameData.calledFromSaveState, temporaryGameData.saveState, temporaryGameData.replayData, temporaryGameData.replayVariant, temporaryGameData.battleEnded)
    }

    fun sendDownEvent(buttonName: String) {
        sendMessageHelper.sendDownEvent(buttonName)
    }

    fun sendPlayerReplayData(messageId: Int, result: SocialData) {
        sendMessageHelper.sendPlayerReplayData(messageId, result)
    }

    fun sendPlayerSaveStateData(messageId: Int, saveState: String) {
        sendMessageHelper.sendPlayerSaveStateData(messageId, saveState)
    }

    fun sendUpEvent(buttonName: String) {
        sendMessageHelper.sendUpEvent(buttonName)
    }

    override fun showRewardedVideo(messageId: Int) {
        // The ad helper receives sendMessageHelper so that it can answer the game's message
        // itself.
        adGameHelper.showGameAd(messageId, battleLiveData.game.id, sendMessageHelper)
    }

    override fun updateGameSpecificMissionProgress(progress: Int) {
        // Only stores the progress; nothing is sent back to the game here.
        battleLiveData.questGameObjects.gameSpecificProgress = progress
    }
}
