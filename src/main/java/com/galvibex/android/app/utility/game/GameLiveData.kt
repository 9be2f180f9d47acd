/*
 * Holds the observable state of one game session (download progress, lifecycle state, score, play
 * time and mute flag) and publishes it through LiveData with postValue. initGame checks GameCache
 * and either points gameUrl at the cached page or starts DownloadGameIntentService, whose bus
 * events return through onDownloadEventReceived and re-run the cache check once the download
 * finishes. During play, a Timer adds one second to playTime on each tick and feeds score and time
 * into questGameObjects, which canUseExtraLife and checkMissionResult read to decide on an
 * extra-life offer and the game-over state. game is lateinit, so it must be assigned before
 * initGame, loadGameAgain or gameOver run.
 */
package com.galvibex.android.app.utility.game

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galvibex.android.app.AppController
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.common.SharedPrefsHelper
import com.galvibex.android.app.model.Lives
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.QuestGameObject
import com.galvibex.android.app.model.RepetitiveProgress
import com.galvibex.android.app.service.DownloadGameIntentService
import com.galvibex.android.app.config.RemoteConfig
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppPrefs
import app.util.GameCache

open class GameLiveData {

    enum class State {
        DOWNLOADING_DATA,
        DOWNLOADING_DATA_FAILED,
        DOWNLOADING_GAME,
        DOWNLOADING_GAME_FAILED,
        DOWNLOADING_GAME_SUCCESS,
        LOADING_GAME,
        LOADED,
        STARTED,
        PAUSED,
        EXTRA_LIFE,
        GAME_OVER_LOADING,
        GAME_OVER_SUCCESS,
        GAME_OVER_FAILED,
        GAME_OVER_NO_INTERNET,
        LOADING_NEW_MISSION,
        EXTRA_REWARD_UNLOCKED,
        GET_NEW_MISSIONS
    }

    var unsupportedGameeJsVersion = MutableLiveData<Boolean>()

    @Inject
    lateinit var mPrefsHelper: SharedPrefsHelper
    /**
     * Set true by startTimer and false by stopTimer and newGameplay.
     */
    var isTimerStarted = false
    /**
     * Counts newGameplay calls since the last prepareForNewGame, which resets it to 0.
     */
    var gameplays: Int = 0
    var usedExtraLife = false

    /** Quest / mission */
    var questGameObjects = QuestGameObject()

    /** Resources */
    val PAGE = "index.html"
    val URL_PREFIX = "file://"
    var gameUrl = ""
    var saveStateData = ""

    /** State data */
    var score = MutableLiveData<Int>()
    var playTime = MutableLiveData<Int>()
    var state = MutableLiveData<State>()
    var muted = MutableLiveData<Boolean>()
    var error = MutableLiveData<Boolean>()
    var downloadingGamePercentage = MutableLiveData<Int>()

    /** Model data */
    lateinit var game: NewGame
    /**
     * startTimer replaces this with a fresh Timer each time, because a cancelled Timer cannot
     * schedule new tasks.
     */
    var timer = Timer()

    /** Lives */
    var lives: Lives? = null
    lateinit var repetitiveRewardProgress: RepetitiveProgress

    init {
        val app = AppController.appContext.applicationContext as AppController
        // Injection must come before the line that reads mPrefsHelper, which is lateinit.
        app.appComponent.inject(this)

        // Registers for DownloadGameIntentService events, which are delivered to
        // onDownloadEventReceived on the main thread, until the owning ShopViewModel is cleared.
        EventBus.getDefault().register(this)
        prepareForNewGame()
        // muted is the inverse of the stored sound preference, so with no stored value sounds are
        // on and muted is false.
        muted.postValue(!mPrefsHelper.getBoolean("pref_sounds_enabled", true))
        state.postValue(State.DOWNLOADING_DATA)
        unsupportedGameeJsVersion.postValue(false)
    }

    /**
     * Read as [major, minor], so once set it needs at least two entries.
     */
    lateinit var gameeJsVersion: List<Int>

    /**
     * For example, [2, 4] gives false, while [2, 5] and [3, 0] give true.
     */
    fun isAtLeastGameeJs25(): Boolean {
        // Returns false until gameeJsVersion is set; otherwise requires a major above 2, or
        // major 2 with minor at least 5.
        return (::gameeJsVersion.isInitialized && (gameeJsVersion[0] > 2 || (gameeJsVersion[0] == 2 && gameeJsVersion[1] >= 5)))
    }



    /**
     * Downloads again if the game is missing from the cache or its folder lacks index.html, so a
     * partial copy is never loaded; after a finished download this runs again and reaches the
     * success branch only if the page now exists.
     */
    private fun checkIfGameIsDownloaded() {
        if (!GameCache.isGameDownloaded(game.id)) {
            downloadGame()
        } else {
            val gamePath = GameCache.getGamePath(game.id)
            val exists = GameCache.fileExists(gamePath, PAGE)

            if (!exists) {
                downloadGame()
            } else {
                gameUrl = String.format("%s%s/%s", URL_PREFIX, gamePath, PAGE)
                state.postValue(State.DOWNLOADING_GAME_SUCCESS)
            }
        }
    }

    /**
     * Clears any cached copy before the service starts; a game with no release posts
     * DOWNLOADING_DATA_FAILED and downloads nothing.
     */
    private fun downloadGame() {
        if (game.release != null) {
            GameCache.deleteGame(game.id)

            state.postValue(State.DOWNLOADING_GAME)
            DownloadGameIntentService.startDownload(AppController.appContext, game)
        } else {
            state.postValue(State.DOWNLOADING_DATA_FAILED)
        }
    }

    fun canUseExtraLife(): Boolean {

        if (!isAtLeastGameeJs25()) {
            return false
        }

        /** Don't offer an extra life if it was already used, the quest is finished or its progress is complete */
        if (usedExtraLife || questGameObjects.isFinished || questGameObjects.questProgress.value!! >= 100) {
            return false
        }

        // The remote value is a percent turned into a fraction; 0 falls back to 0.3. For example,
        // 50 gives 0.5, so a mini mission with minScore 200 offers a life once the score exceeds
        // 100.
        val trigger = RemoteConfig.getDouble("extra_life_dialog_trigger_percent") / 100
        val percent = if (trigger != 0.toDouble()) trigger else 0.3
        if (questGameObjects.isMiniMission()) {
            if (score.value!! > questGameObjects.miniMission.minScore.times(percent)) {
                return true
            }
        } else {
            // Quest types not listed here fall through to false.
            when (questGameObjects.quest!!.type) {
                "game_score" -> if (score.value!! > questGameObjects.quest!!.goal!!.score * percent) {
                    return true
                }
                "game_specific" -> if (questGameObjects.gameSpecificProgress > 100 * percent) {
                    return true
                }
                "game_survive" -> if (playTime.value!!.toDouble() > questGameObjects.quest!!.goal!!.surviveSeconds * percent) {
                    return true
                }
                "game_score_cumulative" -> if (score.value!! > questGameObjects.quest!!.goal!!.score / 3) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Posts LOADED when the quest was already finished, GAME_OVER_FAILED when data is missing, and
     * otherwise copies the returned ticket reward into the local quest or mini mission before
     * posting GAME_OVER_SUCCESS.
     */
    fun checkMissionResult(achievements: BaseJsonRpcResponse.RpcAchievements?) {

        /** Quest or mini mission was already done */
        if (questGameObjects.isFinished) {
            state.postValue(State.LOADED)
            return
        }

        /** No data returned */
        if (achievements == null) {
            state.postValue(State.GAME_OVER_FAILED)
            return
        }

        if (questGameObjects.isMiniMission()) {
            if (achievements.miniMissionCompleted == null || questGameObjects.miniMission.reward == null) {
                state.postValue(State.GAME_OVER_FAILED)
            } else {
                questGameObjects.miniMission.reward!!.ticketsCount = achievements.miniMissionCompleted!!.reward!!.tickets
                state.postValue(State.GAME_OVER_SUCCESS)
            }
        } else {

            /** Quest results returned */
            if (achievements.questsResult != null && !achievements.questsResult.isEmpty()) {
                val questType = questGameObjects.quest!!.type
                // Each result whose type matches overwrites ticketReward, so with duplicates the
                // last one wins; success is posted even when no type matches.
                for (result in achievements.questsResult) {
                    if (TextUtils.equals(result.type, questType)) {
                        questGameObjects.quest!!.ticketReward = result.ticketReward
                    }
                }
                state.postValue(State.GAME_OVER_SUCCESS)
            } else {
                state.postValue(State.GAME_OVER_FAILED)
            }

        }
    }

    fun continueGame() {
        state.postValue(State.STARTED)
        startTimer()
    }

    fun gameOver() {
        /** Increment the play time since the last ad */

        AppPrefs.putInt2("pref_play_time_from_last_ad",
                playTime.value!! + AppPrefs.getInt2("pref_play_time_from_last_ad"))

        stopTimer()

        // Only raises the stored best score, never lowers it.
        if (score.value!! > game.myScore) {
            game.myScore = score.value!!
        }
        questGameObjects.gameOver()
    }

    fun getGameContext(): String {
        return if (questGameObjects.isGameSpecific()) "mission" else "normal"
    }

    fun initGame() {
        checkIfGameIsDownloaded()
    }


    fun isStarted(): Boolean {
        return state.value!! == State.STARTED
    }

    fun loadGameAgain() {
        downloadGame()
    }

    fun mute(mute: Boolean) {
        muted.postValue(mute)
        mPrefsHelper.putBoolean("pref_sounds_enabled", !mute)
    }

    /**
     * Resets the counters and the old timer for a replay; below GameeJs 2.5 the timer starts here,
     * otherwise it stays stopped until startTimer or continueGame is called.
     */
    fun newGameplay() {
        score.postValue(0)
        playTime.postValue(0)
        questGameObjects.gameSpecificProgress = 0
        questGameObjects.updateQuestProgress(0, 0)
        gameplays++
        timer.cancel()
        isTimerStarted = false

        state.postValue(State.STARTED)
        if (!isAtLeastGameeJs25()) {
            startTimer()
        }
        // Cleared so each gameplay can offer one extra life.
        usedExtraLife = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEventReceived(event: DownloadGameIntentService.BusEvent) {
        Logger.log("onDownloadEventReceived")
        when (event.eventId) {
            // download progress
            9242 -> {
                // Clamped to 0..100: -5 becomes 0 and 120 becomes 100.
                var percentages = event.extras.getInt("key_progress")

                if (percentages < 0) {
                    percentages = 0
                }
                if (percentages > 100) {
                    percentages = 100
                }
                downloadingGamePercentage.postValue(percentages)

            }
            // download failed
            9243 -> {
                state.postValue(State.DOWNLOADING_GAME_FAILED)
                Log.d("", "")
            }
            // download finished
            9244 -> {
                // Re-checks the cache, which posts DOWNLOADING_GAME_SUCCESS when index.html is
                // present or starts another download if it is not.
                checkIfGameIsDownloaded()
            }
            else -> {
            }
        }
    }

    fun pause() {
        state.postValue(State.PAUSED)
        stopTimer()
    }

    /**
     * Unlike prepareForNewGameplay, this also clears error, the download percentage and the
     * gameplay count.
     */
    fun prepareForNewGame() {
        error.postValue(false)
        downloadingGamePercentage.postValue(0)
        score.postValue(0)
        playTime.postValue(0)
        gameplays = 0
    }

    fun prepareForNewGameplay() {
        score.postValue(0)
        playTime.postValue(0)
    }

    fun startTimer() {
        // Stops any earlier timer first so that only one task ticks at a time; the first tick
        // comes after one second, then every second.
        stopTimer()

        val timer = Timer()

        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                playTime.postValue(playTime.value!! + 1)
                // postValue applies on the main thread later, so playTime.value still holds the
                // old count here, and one is added to it directly.
                questGameObjects.updateQuestProgress(score.value!!, playTime.value!! + 1)
            }
        }, 1000, 1000)

        isTimerStarted = true
        this.timer = timer
    }

    fun stopTimer() {
        // An IllegalStateException from cancel or purge is printed, not rethrown.
        try {
            isTimerStarted = false
            timer.cancel()
            timer.purge()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun updateScore(score: Int) {
        this.score.postValue(score)
        // Passes the new score directly, since score.value may not yet hold it after postValue.
        questGameObjects.updateQuestProgress(score, playTime.value!!)
    }

    /**
     * Posts the same failure state that downloadGame uses for a game without a release.
     */
    fun cannotLoadGameData() {
        state.postValue(State.DOWNLOADING_DATA_FAILED)
    }
}
