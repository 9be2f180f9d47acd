/*
 * Connects a game running in a web view to the app. Messages from the game arrive through the
 * GameControllerInterface overrides, which update GameLiveData's state and timers, ask
 * GameApiInterface for server data, and reply to the page through SendMessageHelper. An observer
 * registered at construction reacts to state changes: it logs analytics and, after a failed game
 * or a reload, either posts a LevelUpEvent or asks AdGameHelper for an ad. Game-over details are
 * kept in temporaryGameData so sendAgainGameOver can submit the same payload again. Most state
 * changes go through postValue, so the observer sees them later rather than during the call.
 */
package com.galvibex.android.app.utility.game

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.AppController
import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.SocialData
import com.galvibex.android.app.model.TemporaryGameData
import com.galvibex.android.app.model.profile.NewApiProfile
import com.galvibex.android.app.view.game.GameWebView
import app.ads.AvatarStorage
import app.event.LevelUpEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.util.AppPrefs
import app.util.FirebaseEvents

class GameController(
    gameWebView: GameWebView, var gameLiveData: GameLiveData, var lifecycleOwner: LifecycleOwner,
    var gameApi: GameApiInterface,
    var adGameHelper: AdGameHelper
) : GameControllerInterface {

    /**
     * All outgoing messages to the page go through this one helper, bound to the constructor's web
     * view.
     */
    var sendMessageHelper = SendMessageHelper(gameWebView)
    /**
     * Holds the last game-over or save-state payload and is read by sendAgainGameOver. It starts
     * empty with calledFromSaveState false, and each new report replaces it whole rather than
     * merging.
     */
    var temporaryGameData: TemporaryGameData = TemporaryGameData(false, null, null, null)

    init {
        // The observer is tied to lifecycleOwner, so callbacks arrive only while that owner is
        // active and stop once it is destroyed.
        gameLiveData.state.observe(lifecycleOwner, Observer {
            when (it) {
                GameLiveData.State.STARTED -> FirebaseEvents.logGameplayStart(AppController.appContext)
                GameLiveData.State.GAME_OVER_FAILED -> {
                    FirebaseEvents.logGameplayLose(AppController.appContext)
                    // This preference picks between a LevelUpEvent and an ad. It defaults to
                    // false, so the ad path runs when the preference was never set.
                    if (AppPrefs.getBoolean("pref_show_lvl_up", false)) {
                        EventBus.getDefault().post(LevelUpEvent())
                    } else {
                        adGameHelper.checkAndShowAd(gameLiveData.game.id)
                    }
                }
                GameLiveData.State.GAME_OVER_SUCCESS -> FirebaseEvents.logGameplaySuccess(AppController.appContext)
                // A finished download hands the URL to the page; gameReady later moves
                // DOWNLOADING_GAME_SUCCESS on to LOADED.
                GameLiveData.State.DOWNLOADING_GAME_SUCCESS -> loadGame(gameLiveData.gameUrl)
                GameLiveData.State.LOADED -> {
                    // The first LOADED, with zero gameplays, shows nothing. Only reloads after at
                    // least one gameplay, such as a mini mission replayed from loadNextQuest, get
                    // the level-up event or an ad.
                    if (gameLiveData.gameplays > 0) {
                        if (AppPrefs.getBoolean("pref_show_lvl_up", false)) {
                            EventBus.getDefault().post(LevelUpEvent())
                        } else {
                            adGameHelper.checkAndShowAd(gameLiveData.game.id)
                        }
                    }
                }
                else -> {}
            }
        })
    }


    /**
     * Returns [major, minor], or [1, 0] when version is null. Version must start with numeric
     * "major.minor", otherwise split/toInt throws. Versions newer than 2.6 are flagged, so "3.0" and
     * "2.7" both flag unsupported.
     */
    private fun checkGameeJsVersion(version: String?): List<Int> {
        // Worked example: "2.6" yields [2, 6] and is not flagged, while "2.10" yields [2, 10] and
        // is flagged because the sub-version is compared as a number and 10 > 6.
        var versionList = mutableListOf(1, 0)
        if (version != null) {
            var versionSplit = version.split(".")
            var main = versionSplit[0].toInt()
            var sub = versionSplit[1].toInt()
            versionList[0] = main
            versionList[1] = sub
            if (main > 2 || (main == 2 && sub > 6)) {
                gameLiveData.unsupportedGameeJsVersion.postValue(true)
            }
        }
        return versionList
    }

    fun continueGame() {
        sendMessageHelper.continueGame()
        gameLiveData.continueGame()
    }

    /**
     * Reports are ignored unless a gameplay is started. The payload is stored first so that either
     * branch can submit it later. With an extra life available, the timer stops and the state
     * moves to EXTRA_LIFE, leaving getExtraLife to decide; otherwise the game ends at once.
     */
    override fun gameOver(replayData: String?, saveState: String?, replayVariant: String?) {
        if (gameLiveData.isStarted()) {
            temporaryGameData = TemporaryGameData(false, saveState, replayData, replayVariant)
            if (gameLiveData.canUseExtraLife()) {
                gameLiveData.state.postValue(GameLiveData.State.EXTRA_LIFE)
                gameLiveData.stopTimer()
            } else {
                gameOver()
            }
        }
    }

    override fun gameReady(messageId: Int) {
        // Both loading states lead to LOADED, and any other state is left unchanged. The page
        // still gets its OK and the current sound setting either way. Both state and muted must
        // already hold values here.
        if (gameLiveData.state.value!! == GameLiveData.State.LOADING_GAME) {
            gameLiveData.state.postValue(GameLiveData.State.LOADED)
        } else if (gameLiveData.state.value!! == GameLiveData.State.DOWNLOADING_GAME_SUCCESS) {
            gameLiveData.state.postValue(GameLiveData.State.LOADED)
        }
        sendMessageHelper.sendResponseOk(messageId)
        var soundEnabled = !gameLiveData.muted.value!!
        sendMessageHelper.setSoundEnabled(soundEnabled)
    }

    /**
     * Takes the player's choice after EXTRA_LIFE. Using the life resumes the page and marks it
     * used; declining ends the game the same way as when no extra life exists.
     */
    fun getExtraLife(use: Boolean) {
        if (use) {
            sendMessageHelper.useExtraLife()
            gameLiveData.continueGame()
            gameLiveData.usedExtraLife = true
        } else {
            gameOver()
        }
    }

    /**
     * New-style pages move to LOADING_GAME so the next gameReady can promote them to LOADED. The
     * version is parsed before replying, so gameeJsVersion is already set when the page receives
     * sound, context, save state and mission data.
     */
    override fun initGame(messageId: Int, newGameeJavaScript: Boolean, version: String?) {
        if (newGameeJavaScript) {
            gameLiveData.state.postValue(GameLiveData.State.LOADING_GAME)
        }
        gameLiveData.gameeJsVersion = checkGameeJsVersion(version)
        sendMessageHelper.initGame(
            messageId, newGameeJavaScript, !gameLiveData.muted.value!!,
            gameLiveData.getGameContext(), gameLiveData.saveStateData,
            gameLiveData.questGameObjects.missionData
        )
    }

    /**
     * Marks the current quest done, then picks the next state. A mini mission replays in place as
     * LOADED. Otherwise, 2 accomplished out of 3 quests gives LOADING_NEW_MISSION, and 3 out of 3
     * gives EXTRA_REWARD_UNLOCKED.
     */
    fun loadNextQuest() {
        gameLiveData.questGameObjects.questCompleted()
        if (gameLiveData.questGameObjects.isMiniMission()) {
            gameLiveData.prepareForNewGameplay()
            gameLiveData.state.postValue(GameLiveData.State.LOADED)
        } else if (gameLiveData.questGameObjects.accomplishedQuestsCount < gameLiveData.questGameObjects.quests.size) {
            gameLiveData.state.postValue(GameLiveData.State.LOADING_NEW_MISSION)
        } else {
            gameLiveData.state.postValue(GameLiveData.State.EXTRA_REWARD_UNLOCKED)
        }
    }

    fun mute(mute: Boolean) {
        gameLiveData.mute(mute)
        sendMessageHelper.setSoundEnabled(!mute)
    }

    fun pause() {
        // Local pause state changes only when the ad helper reports resumed, but the page is told
        // to pause either way.
        if (adGameHelper.resumed) {
            gameLiveData.pause()
        }
        sendMessageHelper.pauseGame()
    }

    fun play() {
        // Any earlier gameplay means the page has already run a game, so it gets a restart message
        // instead of a start.
        if (gameLiveData.gameplays > 0) {
            restart()
        } else {
            gameLiveData.newGameplay()
            sendMessageHelper.startGame()
        }
    }

    override fun requestPlayerData(messageId: Int, userID: Int?) {
        // A null or 0 user ID both mean the logged-in user.
        if (userID == null || userID == 0) {
            gameApi.getPlayerData(messageId, Profile.getLoggedInUser().id)
        } else {
            gameApi.getPlayerData(messageId, userID)
        }
    }

    fun restart() {
        gameLiveData.newGameplay()
        sendMessageHelper.restartGame()
    }

    /**
     * A save-state payload is flagged calledFromSaveState and carries no replay data. It is
     * submitted before the page is acknowledged.
     */
    override fun saveState(messageId: Int, saveState: String) {
        temporaryGameData = TemporaryGameData(true, saveState, null, null)
        sendAgainGameOver()
        sendMessageHelper.sendResponseOk(messageId)
    }

    override fun scoreUpdate(score: Int) {
        gameLiveData.updateScore(score)
        // The first score update starts the timer if gameStart has not already done so.
        if (!gameLiveData.isTimerStarted) {
            gameLiveData.startTimer()
        }
    }

    override fun showRewardedVideo(messageId: Int) {
        // Pausing first keeps the game halted while the ad plays; the helper gets
        // sendMessageHelper so it can report back to the page.
        pause()
        adGameHelper.showGameAd(messageId, gameLiveData.game.id, sendMessageHelper)
    }

    fun submitScore() {
        pause()
        gameOver()
    }

    /**
     * Finishes the gameplay and submits temporaryGameData. Callers that bypass
     * gameOver(replayData, ...), such as submitScore, send whatever payload was stored last.
     */
    fun gameOver() {
        gameLiveData.gameOver()
        gameLiveData.state.postValue(GameLiveData.State.GAME_OVER_LOADING)
        sendAgainGameOver()
    }

    override fun gameStart() {
        gameLiveData.startTimer()
    }

    fun getUserDataAndSendBack(messageId: Int, user: NewApiProfile) {
        CoroutineScope(Dispatchers.Main).launch {
            // A missing photo becomes an empty path before AvatarStorage.saveAvatar produces the
            // path that is sent to the page.
            val photoPath = if (user.personal!!.photo == null) "" else user.personal!!.photo!!
            val photoPathParse = AvatarStorage.saveAvatar(user.id, photoPath, gameLiveData.game.id)
            sendMessageHelper.sendUserData(messageId, user, photoPathParse)
        }
    }

    fun loadGame(gameUrl: String) {
        sendMessageHelper.loadGame(gameUrl)
    }

    override fun loadRewardedVideo(messageId: Int) {
        // Reports false when there is no session helper.
        sendMessageHelper.sendVideoLoaded(messageId,
            AppController.userSessionHelper?.isAdReady() ?: false)
    }

    override fun logEvent(eventName: String?, eventValue: String?) {
        gameApi.logEvent(eventName, eventValue)
    }

    override fun purchaseItemWithGems(item: ItemForGems) {
        gameApi.purchaseItemWithGems(item)
    }

    override fun requestPlayerReplay(messageId: Int, userID: Int) {
        gameApi.getPlayerReplay(messageId, userID)
    }

    override fun requestPlayerSaveState(messageId: Int, userID: Int) {
        gameApi.getPlayerSaveState(messageId, userID)
    }

    override fun requestSocial(messageId: Int) {
        // Same avatar flow as getUserDataAndSendBack, but for the logged-in user, with a null
        // photo treated as an empty path.
        CoroutineScope(Dispatchers.Main).launch {
            val userId = Profile.getLoggedInUser().id
            var photoPath = Profile.getLoggedInUser().photo ?: ""
            photoPath = AvatarStorage.saveAvatar(userId, photoPath, gameLiveData.game.id)
            sendMessageHelper.sendSocialData(messageId, photoPath)
        }
    }

    /**
     * Submits exactly what temporaryGameData holds, so two calls without a new report repeat the
     * same submission.
     */
    override fun sendAgainGameOver() {
        gameApi.saveScore(
            temporaryGameData.calledFromSaveState,
            temporaryGameData.saveState,
            temporaryGameData.replayData,
            temporaryGameData.replayVariant,
            temporaryGameData.battleEnded
        )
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

    fun unlockNewQuests() {
        gameLiveData.state.postValue(GameLiveData.State.GET_NEW_MISSIONS)
    }

    /**
     * Only stored on the quest objects; nothing is sent to the page.
     */
    override fun updateGameSpecificMissionProgress(progress: Int) {
        gameLiveData.questGameObjects.gameSpecificProgress = progress
    }
}
