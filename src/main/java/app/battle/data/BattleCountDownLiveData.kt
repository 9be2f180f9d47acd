/*
 * Holds one loaded battle and runs a single countdown that posts true to countDownFinished shortly
 * before the battle's end time. loadBattle must run first, since it sets battle and game, resets
 * the flag to false and starts the timer. The isExtraLifeAvailable property is true only when
 * isAtLeastGameeJs25 passes and usedExtraLife is false.
 */
package app.battle.data

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import app.util.DateUtils
import com.galvibex.android.app.model.NewBattle
import com.galvibex.android.app.utility.game.GameLiveData

class BattleCountDownLiveData : GameLiveData() {

    lateinit var battle: NewBattle
    lateinit var countDownTimer: CountDownTimer

    val countDownFinished = MutableLiveData<Boolean>()
    val stateLiveData = MutableLiveData<BattleState>()

    val isExtraLifeAvailable: Boolean
        get() {
            if (!isAtLeastGameeJs25())
                return false

            return !usedExtraLife
        }

    fun loadBattle(battle: NewBattle?) {
        // The !! throws on a null battle before any field is changed, so a failed call leaves the
        // previous battle and timer in place.
        battle!!.updateMyData()

        this.battle = battle

        this.game = battle.game

        countDownFinished.postValue(false)
        startCountDown()
    }

    private fun startCountDown() {
        // A reload cancels the running timer first, so only the newest battle's countdown can post
        // true.
        if (this::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }

        // The duration is the millis left until endTime minus the 2500 ms delay; for example,
        // 10000 ms left gives a 7500 ms countdown that ticks once a second and does nothing per
        // tick.
        countDownTimer = object : CountDownTimer(DateUtils.getMillisLeft(battle.endTime) - countDownDelay.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                countDownFinished.postValue(true)
                cancel()
            }
        }
        countDownTimer.start()
    }

    enum class BattleState {
        DOWNLOADING_DATA,
        DOWNLOADING_GAME,
        DOWNLOADING_GAME_SUCCESS,
        DOWNLOADING_GAME_FAILED,
        LOADING_GAME,
        LOADED,
        STARTED,
        PAUSED,
        EXTRA_LIFE,
        GAME_OVER_LOADING,
        GAME_OVER,
        GAME_OVER_NO_INTERNET,
        CLAIMING_BATTLES
    }

    companion object {

        private const val COUNTDOWN_DELAY = 2500

        val countDownDelay: Int
            get() = COUNTDOWN_DELAY
    }


}
