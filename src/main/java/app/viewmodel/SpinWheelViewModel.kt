/*
 * Drives a daily prize wheel: it fetches the prize list over a JSON-RPC batch call, turns it into
 * shuffled wheel items, and claims a prize by spin, by ticket purchase or after a rewarded ad.
 * Every network path goes through executeBatch and handleResponses, which route each reply by its
 * id string and update the LiveData fields the screen observes. The busy flag blocks a second
 * request while one is in flight, and loading mirrors it for the UI. After each fetch that
 * rebuilds the wheel, a countdown runs to the next reward time, and when it ends near that time it
 * refreshes the prizes again.
 */
package app.viewmodel

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.galvibex.android.app.config.RemoteConfig
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import app.util.FirebaseEvents
import app.util.StreakNotifier
import app.util.Toaster
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.BuySpinUsingTicketsRpcRequest
import com.galvibex.android.app.client.rpc.request.DailyRewardClaimPrizeRpcRequest
import com.galvibex.android.app.client.rpc.request.DailyRewardGetPrizesRpcRequest
import com.galvibex.android.app.client.rpc.response.DailyRewardClaimPrizeRpcResponse
import com.galvibex.android.app.client.rpc.response.DailyRewardGetPrizesRpcResponse
import com.galvibex.android.app.common.PlayMode
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.model.SpinDailyReward
import com.galvibex.android.app.model.StreakSpinInfo
import com.galvibex.android.app.model.TicketAndMoneyPrize
import com.galvibex.android.app.view.lucky_wheel.LuckyItem
import javax.inject.Inject
import kotlin.math.abs
import app.ads.JsonRpcUtils

class SpinWheelViewModel @Inject constructor() : BaseViewModel() {

    interface WheelListener {
        fun onSpinsUpdated()
    }

    val luckyItems = MutableLiveData<ArrayList<LuckyItem>>()
    /**
     * Holds the wheel position of the last claimed prize, or -1 from init until the first claim or
     * update.
     */
    val selectedIndex = MutableLiveData<Int>()
    val timerText = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val wheelOfCash = MutableLiveData<Boolean>()
    private val adInProgress = MutableLiveData<Boolean>()
    var lastReward: Reward? = null
    var dailyReward: SpinDailyReward? = null
    var streakDays = 1
    private var prizes = ArrayList<TicketAndMoneyPrize.Prize>()
    var streakSpinsInfo = ArrayList<StreakSpinInfo>()
    private var wheelListener: WheelListener? = null
    /**
     * Reacts only to a true grant. It is registered with observeForever, so onAdRewarded must
     * remove it by hand.
     */
    private val adObserver = Observer<Boolean> {
        if (it) {
            onAdRewarded()
        }
    }
    /**
     * Last wheel type seen from the server; a change forces the wheel to be rebuilt.
     */
    private var wheelType: String? = null
    /**
     * Set by callers or by the countdown's end, and cleared again once a fetch rebuilds the wheel.
     */
    private var forceRefresh = false
    /**
     * Taken from the server on each fetch, or set to 1 locally after a rewarded ad in the ads-only
     * modes.
     */
    private var spinsAvailable = 0
    var bonusSpinsAvailable = true
    var bonusSpinsPriceTickets = 0
    var bonusSpinsMethod = PlayMode.Mode.ADS
    private var spinRequested = false
    /**
     * Guard set while a claim, purchase or ad is pending; claimPrize, buySpinWithTickets and
     * watchAdForSpin return early while it is true.
     */
    private var busy = false
    private var countDownTimer: CountDownTimer? = null

    init {
        loading.postValue(false)
        busy = false
        wheelOfCash.postValue(false)
        adInProgress.postValue(false)
        selectedIndex.postValue(-1)
    }

    fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    fun setForceRefresh(forceRefresh: Boolean) {
        this.forceRefresh = forceRefresh
    }

    fun onAdRewarded() {
        // Detaches first, so that one ad grant is handled only once.
        AppController.adManager!!.rewardGranted.removeObserver(adObserver)
        // Cleared before buySpinWithTickets so that its busy guard does not reject the call.
        busy = false
        if (bonusSpinsMethod == PlayMode.Mode.TICKETS_AND_ADS || bonusSpinsMethod == PlayMode.Mode.TICKETS_AND_ADS_DISABLE) {
            buySpinWithTickets()
        } else {
            loading.postValue(false)
            // In the ads-only modes the ad itself grants one spin locally, with no server call.
            spinsAvailable = 1
            wheelListener?.onSpinsUpdated()
        }
    }

    /**
     * Finds where lastReward sits in the current prizes order. A missing reward, or an id that no
     * prize matches, both give index 0.
     */
    fun updateSelectedIndex() {
        var result = 0
        if (lastReward == null) {
            selectedIndex.postValue(0)
            return
        }
        for ((index, prize) in prizes.withIndex()) {
            if (prize.id == lastReward!!.id) {
                result = index
                break
            }
        }
        selectedIndex.postValue(result)
    }

    fun buildWheelItems() {
        // The order is random, so the slices are laid out differently after each rebuild.
        prizes.shuffle()
        val items = ArrayList<LuckyItem>()
        val tickets = ArrayList<Int>()
        for (prize in prizes) {
            // Builds the distinct ticket amounts, leaving boosters out, so the largest three can
            // get bigger icons.
            if (!prize.isBooster && !tickets.contains(prize.reward!!.tickets)) {
                tickets.add(prize.reward!!.tickets)
            }
        }

        // Distinct ticket amounts, largest first
        val sortedTickets = tickets.sortedWith { obj1, obj2 ->
            obj2 - obj1
        }
        for (prize in prizes) {
            val item = LuckyItem()
            // The checks run in order, so a booster or token prize is never typed as tickets even
            // if it carries tickets.
            val type = when {
                prize.isBooster -> LuckyItem.Type.BOOSTER
                prize.isGmee -> LuckyItem.Type.GMEE
                prize.reward!!.tickets > 0 -> LuckyItem.Type.TICKETS
                else -> LuckyItem.Type.CASH
            }
            item.type = type

            when (type) {
                LuckyItem.Type.BOOSTER -> {
                    item.topText =
                        "+" + RemoteConfig.getInt("tickets_booster_minutes", 10) + "m"
                    item.icon = R.drawable.ic_booster
                }
                LuckyItem.Type.CASH -> {
                    val amount = prize.reward!!.usdCents
                    item.topText = AppUtils.formatCurrency(amount)
                    item.icon = R.drawable.ic_cash
                }
                LuckyItem.Type.GMEE -> {
                    val amount = prize.reward!!.gmeeTokenCents
                    item.topText = AppUtils.formatAmount(amount)
                    item.icon = R.drawable.ic_token
                }
                LuckyItem.Type.TICKETS -> {
                    item.topText = prize.reward!!.tickets.toString()
                    var icon = R.drawable.ic_ticket
                    try {
                        val value = prize.reward!!.tickets
                        // For example, amounts 5, 10, 50 and 100 sort to [100, 50, 10]: 100 gets
                        // the big pile, 50 the pile, 10 the double, and 5 keeps the plain ticket.
                        if (value == sortedTickets[0])
                            icon = R.drawable.ic_ticket_big_pile
                        else if (value == sortedTickets[1])
                            icon = R.drawable.ic_ticket_pile
                        else if (value == sortedTickets[2])
                            icon = R.drawable.ic_ticket_double
                    } catch (ignored: IndexOutOfBoundsException) {
                        // Fewer than three distinct ticket amounts
                    }
                    item.icon = icon
                }
                else -> {}
            }
            items.add(item)
        }
        luckyItems.postValue(items)
    }

    /**
     * Callers set busy and loading beforehand where needed. On failure both are reset and a
     * network toast is shown.
     */
    private fun executeBatch(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(
            apiService.batch(batchRequest),
            object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                override fun onNext(response: ArrayList<Any>) {
                    handleResponses(response)
                }

                override fun onError(t: Throwable) {
                    loading.postValue(false)
                    busy = false
                    Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                }
            })
    }

    /**
     * A batch reply can hold several entries. Each is matched by its extracted id, and any id
     * other than the two strings below matches no branch and is skipped.
     */
    private fun handleResponses(response: ArrayList<Any>) {
        for (item in response) {
            val helper = JsonRpcUtils
            val id = helper.extractId(item)
            when (id) {
                "DailyRewardGetPrizesRpcRequest" -> {
                    loading.postValue(false)
                    loading.value = false
                    busy = false
                    val rpcResponse = helper.convert(item, DailyRewardGetPrizesRpcResponse::class.java)
                    AppPrefs.putBoolean2("wheel_of_cash_available", false)
                    if (rpcResponse.result != null) {
                        StreakNotifier.scheduleSessionEnd(rpcResponse.result!!.dailyReward.nextDailyRewardStartTimestamp)
                        // Rebuilds only when the wheel type changed, no prizes are held yet, the
                        // last reward was a booster, or a refresh was forced. Otherwise the
                        // existing shuffled layout stays.
                        if (!TextUtils.equals(
                                wheelType,
                                rpcResponse.result!!.wheelType
                            ) || prizes.isEmpty() || lastReward?.getType() == Reward.Type.BOOSTER || forceRefresh
                        ) {
                            forceRefresh = false
                            wheelType = rpcResponse.result!!.wheelType
                            // prizes becomes the response's ticket list itself, with the money,
                            // booster and token prizes appended to it.
                            prizes = rpcResponse.result!!.prizes.tickets
                            prizes.addAll(rpcResponse.result!!.prizes.money)
                            prizes.addAll(rpcResponse.result!!.prizes.booster)
                            prizes.addAll(rpcResponse.result!!.prizes.gmeeToken)
                            streakDays = rpcResponse.result!!.streakDays
                            streakSpinsInfo = rpcResponse.result!!.streakSpinsInfo
                            dailyReward = rpcResponse.result!!.dailyReward
                            wheelOfCash.postValue(TextUtils.equals(rpcResponse.result!!.wheelType, "wheelOfCash"))
                            AppPrefs.putBoolean2(
                                "wheel_of_cash_available",
                                TextUtils.equals(rpcResponse.result!!.wheelType, "wheelOfCash")
                            )
                            AppPrefs.putInt2(
                                "wheel_of_cash_STREAK_DAYS",
                                rpcResponse.result!!.streakDays
                            )
                            buildWheelItems()
                            startCountdown(rpcResponse.result!!.dailyReward.nextDailyRewardStartTimestamp)
                        }
                        // Spin counts and bonus settings are refreshed on every successful fetch,
                        // whether or not the wheel was rebuilt.
                        bonusSpinsAvailable = rpcResponse.result!!.dailyReward.dailyRewardBonusSpinsAvailable
                        bonusSpinsPriceTickets = rpcResponse.result!!.dailyReward.dailyRewardBonusSpinsPriceTickets
                        spinsAvailable = rpcResponse.result!!.dailyReward.spinsCountAvailable
                        bonusSpinsMethod =
                                PlayMode.parse(rpcResponse.result!!.dailyReward.dailyRewardBonusSpinsMethod)
                        wheelListener?.onSpinsUpdated()
                    }
                }

                "DailyRewardClaimPrizeRpcRequest" -> {
                    // A null result is treated as a failure: loading and busy are reset and a
                    // toast is shown.
                    val rpcResponse = helper.convert(item, DailyRewardClaimPrizeRpcResponse::class.java)
                    if (rpcResponse.result != null) {
                        if (wheelOfCash.value == true) {
                            FirebaseEvents.logWocSpinned(AppController.getAppContext())
                        } else {
                            FirebaseEvents.logWofSpinned(AppController.getAppContext())
                        }

                        // Setting lastReward and then updating the index tells the wheel which
                        // slice to stop on.
                        lastReward = rpcResponse.result?.reward
                        updateSelectedIndex()
                        StreakNotifier.markFreeSpinsDone()
                        StreakNotifier.onStreakChanged(streakDays)
                    } else {
                        loading.postValue(false)
                        busy = false
                        Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                    }
                }
            }
        }
    }

    /**
     * The timer is measured in milliseconds from the seconds left until endTime.
     */
    private fun startCountdown(endTime: String?) {
        val millis = DateUtils.getSecondsUntil(endTime) * 1000
        // Any earlier timer is cancelled so that only one countdown posts timerText.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onFinish() {
                // Refetches only if the end time is within 60 seconds either way, which avoids a
                // refresh loop when the clock is far off.
                if (abs(DateUtils.getSecondsUntil(endTime)) < 60) {
                    forceRefresh = true
                    fetchPrizes()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // For example, 3,725,000 ms gives 3725 s, 62 total minutes, 1 hour, 2 minutes and
                // 5 seconds, which shows as "01:02:05".
                val secondsRemain = millisUntilFinished / 1000
                val totalMinutes = secondsRemain / 60
                val hours = totalMinutes / 60
                val seconds = secondsRemain % 60
                val minutes = totalMinutes % 60
                var time: String
                time = if (hours < 10) "0$hours" else hours.toString() + ""
                time += ":"
                time += if (minutes < 10) "0$minutes" else minutes.toString() + ""
                time += ":"
                time += if (seconds < 10) "0$seconds" else seconds.toString() + ""
                timerText.postValue(AppController.getAppContext().getString(R.string.text_more_spins_in) + " " + time)
            }
        }.start()
    }

    /**
     * Does not touch busy or loading, so it can run during a spin, for example from the
     * countdown's end.
     */
    fun fetchPrizes() {
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(DailyRewardGetPrizesRpcRequest())
        executeBatch(batchRequest)
    }

    fun claimPrize() {
        // Ignores taps while another request is pending, so one spin cannot send two claims.
        if (busy){
            return
        }
        busy = true
        // Marks that the user asked for a spin, which callers read through isSpinRequested.
        spinRequested = true
        loading.postValue(true)
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(DailyRewardClaimPrizeRpcRequest())
        executeBatch(batchRequest)
    }

    fun watchAdForSpin() {
        if (busy || AppController.adManager == null) {
            return
        }
        // An ad view is not itself a spin request; the spin follows only once the reward is
        // granted.
        spinRequested=false
        loading.postValue(true)
        busy = true
        // The observer is registered before the ad is shown, so a grant fired during showAd is not
        // missed.
        AppController.adManager!!.rewardGranted.observeForever(adObserver)
        AppController.adManager!!.showAd(
            AdSaveActionRpcRequest.Companion.DataModel(
                null,
                null,
                AdSaveActionRpcRequest.AD_ACTION_DAILY_REWARD_SPINS,
                AdSaveActionRpcRequest.AD_TYPE_REWARDED,
                AdSaveActionRpcRequest.AD_PLACE_DAILY_REWARD,
                AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE,
                0,
                1f,
                false
            )
        )
    }

    fun buySpinWithTickets() {
        if (busy){
            return
        }
        spinRequested = true
        loading.postValue(true)
        busy = true
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        // Sends the purchase and then the claim in one batch, so the claim comes right after the
        // purchase.
        batchRequest.add(BuySpinUsingTicketsRpcRequest())
        batchRequest.add(DailyRewardClaimPrizeRpcRequest())
        executeBatch(batchRequest)
    }

    /**
     * Only one listener is held; passing null detaches it.
     */
    fun setWheelListener(w: WheelListener?) {
        wheelListener = w
    }

    fun isSpinRequested(): Boolean {
        return spinRequested
    }

    fun getSpinsAvailable(): Int {
        return spinsAvailable
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer so that its onFinish cannot fetch prizes after the view model is
        // cleared.
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
