/*
 * Holds what a level-up screen shows: the new level, its multiplier from Level.findLevel, the
 * ticket and booster rewards, and a boosted ticket count. loadLevelUp must run first. It sets the
 * fields at once, then fetches levels and tiers and posts true to loadedLiveData when they arrive.
 * applyMultiplier and resetBoostedTickets change only boostedTickets, while claimBoostedTickets
 * also writes to the ticket balance in prefs.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.AppUtils
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GetLevelsAndTiersRpcRequest
import com.galvibex.android.app.client.rpc.response.GetLevelsAndTiersRpcResponse
import com.galvibex.android.app.common.Level
import com.galvibex.android.app.model.UnlockLevel
import io.reactivex.disposables.Disposable
import kotlin.math.roundToInt

class LevelUpViewModel: BaseViewModel() {

    private var oldLevel: Int = 0
    var currentLevel: Int = 0
        private set
    /**
     * Starts at 24dp and drops to 17dp in loadLevelUp when the level multiplier has a fractional
     * part.
     */
    private var levelTextSize = AppUtils.dpToPx(24)

    var levelText: String = ""
        private set

    private var multiplierText: String = "1x"

    var ticketsReward: Int = 0
        private set

    var boosterMinutes: Int = 0
        private set

    private var level: Level? = null

    var unlockLevel: UnlockLevel? = null

    private var levelMultiplier: Double = 1.0

    val loadedLiveData = MutableLiveData<Boolean>()

    var levels: ArrayList<GetLevelsAndTiersRpcResponse.Level> = ArrayList()

    /**
     * Stays 0 until applyMultiplier or resetBoostedTickets sets it from ticketsReward.
     */
    var boostedTickets = 0

        private set

    fun loadLevelUp(oldLvl: Int, currentLvl: Int, ticketsReward: Int, boosterMinutes: Int) {
        this.oldLevel = oldLvl
        this.currentLevel = currentLvl
        this.levelText = currentLvl.toString()
        level = Level.findLevel(currentLevel)

        if (level != null) {
            levelMultiplier = level!!.levelMultiplier
            multiplierText = "${levelMultiplier}x"
            // The remainder is non-zero only for fractional multipliers. For example, 1.5 % 1 is
            // 0.5, so the smaller size is used, while 2.0 % 1 is 0 and the size stays 24dp.
            if (levelMultiplier % 1 > 0) {
                levelTextSize = AppUtils.dpToPx(17)
            }
        }

        this.ticketsReward = ticketsReward
        this.boosterMinutes = boosterMinutes

        // Load unlock level and levels
        ApiManager.execute(apiService.getLevelsAndTiers(GetLevelsAndTiersRpcRequest()), object: ApiManager.SimpleCallback<GetLevelsAndTiersRpcResponse>() {
            override fun onNext(response: GetLevelsAndTiersRpcResponse) {
                unlockLevel = response.result?.unlockLevel
                // A null result leaves an empty list, and loadedLiveData is still posted true.
                levels = response.result?.levels ?: ArrayList()
                loadedLiveData.postValue(true)
            }

            override fun onError(t: Throwable) {

            }

            override fun onSubscribe(disposable: Disposable) {

            }

        })
    }

    /**
     * Updates boostedTickets first, then adds what it exceeds ticketsReward by to the stored
     * ticket balance, which already holds ticketsReward.
     */
    fun claimBoostedTickets(multiplier: Float) {
        applyMultiplier(multiplier)
        //Add to balance
        val currentTickets = prefsHelper.getInt("pref_user_tickets")
        // The example reward is 100 and the multiplier is 1.5. boostedTickets becomes 150, so the
        // balance grows by the extra 50.
        prefsHelper.putInt("pref_user_tickets", currentTickets + boostedTickets - ticketsReward)
    }

    fun resetBoostedTickets() {
        boostedTickets = ticketsReward
    }

    fun applyMultiplier(multiplier: Float) {
        // roundToInt rounds halves up. For example, 33 * 1.5 gives 49.5, which becomes 50.
        boostedTickets = (ticketsReward * multiplier).roundToInt()
    }
}
