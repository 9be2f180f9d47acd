/*
 * Drives the daily tickets leaderboard. loadLeaderboard sends one batch asking for the leaderboard
 * info and a page of players. parseBatchResponse turns the answer into the reward text, a
 * countdown to reset, the minimum tickets for a reward, the user's own row and the player list.
 * When the info reports a claim is available, parsing stops and claimDailyTickets runs. On success
 * it reloads the whole batch. On failure or an empty result it parses the saved batch again with
 * claiming off, so the same response is never claimed twice. The countdown timer is replaced on
 * each full parse and cancelled in onCleared.
 */
package app.viewmodel

import android.os.CountDownTimer
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.DailyTicketsLeaderboardClaimRpcRequest
import com.galvibex.android.app.client.rpc.request.DailyTicketsLeaderboardPlayersRpcRequest
import com.galvibex.android.app.client.rpc.request.DailyTicketsLeaderboardRpcRequest
import com.galvibex.android.app.client.rpc.response.DailyTicketsLeaderboardClaimRpcResponse
import com.galvibex.android.app.client.rpc.response.DailyTicketsLeaderboardPlayersRpcResponse
import com.galvibex.android.app.client.rpc.response.DailyTicketsLeaderboardRpcResponse
import com.galvibex.android.app.model.NewProfile
import com.galvibex.android.app.model.Pagination
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.TicketsLeaderboardUser
import com.galvibex.android.app.model.TicketsLeaderboardUserReward
import java.util.Locale
import javax.inject.Inject

class TicketsLeaderboardViewModel @Inject constructor(): BaseViewModel() {

    var minimumTicketsForReward: Int = 0
        private set

    var leaderboardResult: DailyTicketsLeaderboardRpcResponse.Result? = null
        private set

    /**
     * Holds the leaderboard info seen when a claim started. It is cleared when the claim fails or
     * returns no result, and stays set after a successful claim.
     */
    var claimResult: DailyTicketsLeaderboardRpcResponse.Result? = null

    private var countDownTimer: CountDownTimer? = null

    val rewardText: ObservableField<String> = ObservableField()
    val timeLeftText: ObservableField<String> = ObservableField()
    var users: ArrayList<TicketsLeaderboardUser> = ArrayList()
        private set

    val userLiveData: MutableLiveData<TicketsLeaderboardUser> = MutableLiveData()

    /**
     * Ticks every 60000 ms, so the text changes once a minute. onFinish leaves the last text in
     * place.
     */
    private class LeaderboardCountDownTimer(millisInFuture: Long, private val viewModel: TicketsLeaderboardViewModel): CountDownTimer(millisInFuture, 60000L) {

        override fun onFinish() { }

        override fun onTick(millisUntilFinished: Long) {
            // Whole minutes, hours and days are taken and seconds are dropped. For example,
            // 90,061,000 ms gives 1 day, 1 hour and 1 minute, shown as "1d 1h 1m". Under one day,
            // the days part is omitted.
            val minutes = (millisUntilFinished / (60 * 1000) % 60).toInt()
            val hours = (millisUntilFinished / (60 * 60 * 1000) % 24).toInt()
            val days = (millisUntilFinished / (24 * 60 * 60 * 1000)).toInt()
            val timeString = if (days > 0) {
                String.format(Locale.ENGLISH, "%dd %dh %dm", days, hours, minutes)
            } else {
                String.format(Locale.ENGLISH, "%dh %dm", hours, minutes)
            }
            viewModel.timeLeftText.set(timeString)
        }
    }

    private fun sendBatchRequest(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(apiService.sendBatch(batchRequest), object: ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) {
                parseBatchResponse(response)
            }
            override fun onError(error: Throwable) {
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        })
    }

    /**
     * The leaderboard is reloaded only when the claim returns a result. A null result or a failed
     * claim drops the claim and shows the leaderboard already fetched, without claiming again.
     */
    private fun claimDailyTickets(leaderboardResponse: ArrayList<Any>) {
        // The original batch response is captured so it can be shown without a second fetch if the
        // claim does not go through.
        ApiManager.execute(apiService.claimDailyTicketsLeaderboard(DailyTicketsLeaderboardClaimRpcRequest()), object: ApiManager.SimpleCallback<DailyTicketsLeaderboardClaimRpcResponse>() {
            override fun onNext(response: DailyTicketsLeaderboardClaimRpcResponse) {
                if (response.result != null) {
                    // Sends a fresh batch, whose info should reflect the claim. claimResult is
                    // left as it was.
                    loadLeaderboard()
                } else {
                    claimResult = null
                    parseBatchResponse(leaderboardResponse, false)
                }
            }
            override fun onError(error: Throwable) {
                claimResult = null
                parseBatchResponse(leaderboardResponse, false)
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        })
    }

    override fun onCleared() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onCleared()
    }

    /**
     * Parses the leaderboard info first, then the player ranking.
     */
    private fun parseBatchResponse(response: ArrayList<Any>, claimIfAvailable: Boolean = true) {
        // Filled from the info item but posted only when the players item has a result. If the
        // info result was null, the posted user has default fields.
        val user = TicketsLeaderboardUser()
        for (item in response) {
            when (JsonRpcUtils.extractId(item)) {
                DailyTicketsLeaderboardRpcRequest.REQUEST_ID -> {
                    val responseLeaderboard = JsonRpcUtils.convert(item, DailyTicketsLeaderboardRpcResponse::class.java)
                    if (responseLeaderboard.result != null) {
                        // While a claim is available, nothing else is parsed and loadingState is
                        // not cleared here. A successful claim reloads the leaderboard, and that
                        // brings this method back. A failed claim parses this response again
                        // without claiming.
                        if (claimIfAvailable && responseLeaderboard.result!!.claimAvailable) {
                            // NOTE: Need to claim daily tickets first, and then refetch leaderboard info
                            claimDailyTickets(response)
                            claimResult = responseLeaderboard.result

                            // NOTE: Return 'as fast as possible' - there will be another 'loop' triggered by claimDailyTickets
                            return
                        }
                        rewardText.set(AppUtils.formatCurrency(responseLeaderboard.result!!.usdCentsReward))
                        // Multiplying by 1000L converts seconds to milliseconds as a Long.
                        startCountdown(DateUtils.getSecondsUntil(responseLeaderboard.result!!.resetTimestamp) * 1000L)
                        minimumTicketsForReward = responseLeaderboard.result!!.minimumTicketsCountForReward
                        // The threshold is also persisted in AppPrefs under this key.
                        AppPrefs.putInt2("min_tickets_to_daily_leaderboard", minimumTicketsForReward)
                        user.user = NewProfile(Profile.getLoggedInUser())
                        // The info's own ticket count is used first. myRanking, when present,
                        // overrides both the count and the rank, and the rank stays 0 without it.
                        user.ticketsCount = responseLeaderboard.result!!.ticketsCount
                        user.rank = 0
                        if (responseLeaderboard.result!!.myRanking != null) {
                            user.rank = responseLeaderboard.result!!.myRanking!!.rank
                            user.ticketsCount = responseLeaderboard.result!!.myRanking!!.ticketsCount
                        }
                        if (responseLeaderboard.result!!.reward != null) {
                            user.reward = TicketsLeaderboardUserReward()
                            user.reward = responseLeaderboard.result!!.reward!!
                        }
                        leaderboardResult = responseLeaderboard.result
                    }
                }
            }
        }
        // A second pass runs so the user row is complete before it is posted, whatever order the
        // batch items arrive in.
        for (item in response) {
            when (JsonRpcUtils.extractId(item)) {
                DailyTicketsLeaderboardPlayersRpcRequest.REQUEST_ID -> {
                    val responseLeaderboard = JsonRpcUtils.convert(item, DailyTicketsLeaderboardPlayersRpcResponse::class.java)
                    if (responseLeaderboard.result != null) {
                        val usersToShow = ArrayList<TicketsLeaderboardUser>()
                        for (item in responseLeaderboard.result!!.ranking) {
                            usersToShow.add(item)
                        }
                        // users is replaced before the user is posted, so observers reacting to
                        // userLiveData read the new list.
                        users = usersToShow
                        userLiveData.postValue(user)
                    }
                }
            }
        }
        // Clears loading after both passes, even if no item matched. This line is not reached when
        // the method returns early for a claim.
        loadingState.postValue(false)
    }

    private fun startCountdown(timeToEnd: Long) {
        countDownTimer?.cancel()
        // Any previous timer is cancelled first, so repeated loads never leave two timers writing
        // timeLeftText.
        countDownTimer = LeaderboardCountDownTimer(timeToEnd, this)
        countDownTimer?.start()

        // Uses the same arithmetic as onTick so the text is correct immediately, before the first
        // tick.
        val minutes = ((timeToEnd / (60 * 1000)) % 60).toInt()
        val hours = ((timeToEnd / (60 * 60 * 1000)) % 24).toInt()
        val days = (timeToEnd / (24 * 60 * 60 * 1000)).toInt()

        val timeString = if (days > 0) {
            String.format(Locale.ENGLISH, "%dd %dh %dm", days, hours, minutes)
        } else {
            String.format(Locale.ENGLISH, "%dh %dm", hours, minutes)
        }
        timeLeftText.set(timeString)
    }

    fun loadLeaderboard() {
        val batchRequests = ArrayList<BaseJsonRpcRequest>()
        batchRequests.add(DailyTicketsLeaderboardRpcRequest())
        // Both requests go in one batch, so a single response carries the info and the players
        // page that parseBatchResponse pairs up.
        batchRequests.add(DailyTicketsLeaderboardPlayersRpcRequest(Pagination(51, 0)))
        sendBatchRequest(batchRequests)
    }
}
