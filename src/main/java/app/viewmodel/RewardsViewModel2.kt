/*
 * Gathers claimable rewards through one JSON-RPC batch: the squad ticket reward, lottos, raffles,
 * the daily leaderboard claim and unclaimed mining activities. It also sends claim requests for
 * the leaderboard, a lotto or an activity. Every public action builds a batch for sendBatch.
 * handleBatchResponse matches each reply by request id and hands it to a handler that updates a
 * plain field. Callers read those fields through getters once loadingState returns to false, which
 * happens after each handled batch or on a network error. A successful lotto claim also posts the
 * claimed lotto through lottoLiveData and writes the user's ticket and money totals to prefs.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import app.util.AppUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.ClaimActivityRpcRequest
import com.galvibex.android.app.client.rpc.request.ClaimLottoRpcRequest
import com.galvibex.android.app.client.rpc.request.DailyTicketsLeaderboardClaimRpcRequest
import com.galvibex.android.app.client.rpc.request.DailyTicketsLeaderboardRpcRequest
import com.galvibex.android.app.client.rpc.request.GetActivitiesRpcRequest
import com.galvibex.android.app.client.rpc.request.GetAllLottosRpcRequest
import com.galvibex.android.app.client.rpc.request.GetRafflesRpcRequest
import com.galvibex.android.app.client.rpc.request.GetSquadInfoRpcRequest
import com.galvibex.android.app.client.rpc.response.ClaimLottoRpcResponse
import com.galvibex.android.app.client.rpc.response.DailyTicketsLeaderboardRpcResponse
import com.galvibex.android.app.client.rpc.response.GetActivitiesRpcResponse
import com.galvibex.android.app.client.rpc.response.GetAllLottosRpcResponse
import com.galvibex.android.app.client.rpc.response.GetRafflesRpcResponse
import com.galvibex.android.app.client.rpc.response.GetSquadInfoRpcResponse
import com.galvibex.android.app.model.Activity
import com.galvibex.android.app.model.DailyLeaderboardClaimingData
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.LottoClaimedReward
import com.galvibex.android.app.model.Pagination
import com.galvibex.android.app.model.Raffle
import javax.inject.Inject

class RewardsViewModel2 @Inject constructor() : BaseViewModel() {
    /**
     * Reward from the latest successful lotto claim; null until a claim succeeds.
     */
    private var reward: LottoClaimedReward? = null
    var lottosToClaim: ArrayList<Lotto> = ArrayList()
        private set
    private var raffles: ArrayList<Raffle> = ArrayList()
    var chosenNumbers: ArrayList<Int> = ArrayList()
        private set
    var chosenBonusNumber: Int = 0
        private set
    var miningActivities: ArrayList<Activity> = ArrayList()
        private set
    /**
     * Reset to 0 by each squad-info reply and left at 0 when that reply carries no result.
     */
    var ticketsReward = 0

    val lottoLiveData: MutableLiveData<Lotto> = MutableLiveData()

    fun getLottoReward(): LottoClaimedReward? {
        return reward
    }

    fun getSupportedRaffles(): ArrayList<Raffle> {
        return raffles
    }

    /**
     * Network failure shows a toast and clears the loading flag. Fields keep whatever they held before the call.
     */
    private fun sendBatch(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(apiService.callBatch(batchRequest), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) {
                handleBatchResponse(response)
            }

            override fun onError(t: Throwable) {
                loadingState.postValue(false)
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        })
    }

    /**
     * Rebuilds the list from scratch and keeps only mining activities that are not yet claimed. A
     * missing result or activity list leaves it empty.
     */
    private fun handleActivities(rpcResponse: GetActivitiesRpcResponse) {
        miningActivities.clear()
        rpcResponse.result?.activities?.forEach {
            if (it.activityType == Activity.Companion.Type.MINING && !it.isClaimed) {
                miningActivities.add(it)
            }
        }
    }

    /**
     * Set only when a leaderboard reply reports that a claim is available. A reply without an
     * available claim leaves any earlier value in place.
     */
    private var claimingData: DailyLeaderboardClaimingData? = null
    fun getLeaderboardClaim(): DailyLeaderboardClaimingData? {
        return claimingData
    }

    private fun handleLeaderboard(rpcResponse: DailyTicketsLeaderboardRpcResponse) {
        if (rpcResponse.result?.claimAvailable == true) {
            claimingData = DailyLeaderboardClaimingData(rpcResponse.result!!)
        }
    }

    /**
     * A null result keeps the previous list rather than emptying it.
     */
    private fun handleAllLottos(rpcResponse: GetAllLottosRpcResponse) {
        rpcResponse.result?.let { result ->
            lottosToClaim = result.toClaimReward
        }
    }

    /**
     * Same rule as the lottos: a null result leaves the previous raffles untouched.
     */
    private fun handleRaffles(rpcResponse: GetRafflesRpcResponse) {
        rpcResponse.result?.let { result ->
            raffles = result.supportedToClaimReward
        }
    }

    /**
     * Replies are routed to handlers by request id. Ids with no branch here, such as the
     * activity-claim and leaderboard-claim replies, are skipped. Each branch writes only its own
     * fields, so the order of replies in the batch does not change the outcome.
     */
    private fun handleBatchResponse(batchResponse: ArrayList<Any>) {
        for (response in batchResponse) {
            val requestId = JsonRpcUtils.helper.extractId(response)
            if (requestId == GetRafflesRpcRequest.REQUEST_ID) {
                val rpcResponse: GetRafflesRpcResponse = JsonRpcUtils.helper.convert(response, GetRafflesRpcResponse::class.java)
                handleRaffles(rpcResponse)
            } else if (requestId == GetAllLottosRpcRequest.REQUEST_ID) {
                val rpcResponse: GetAllLottosRpcResponse = JsonRpcUtils.helper.convert(response, GetAllLottosRpcResponse::class.java)
                handleAllLottos(rpcResponse)
            } else if (requestId == GetSquadInfoRpcRequest.REQUEST_ID) {
                val rpcResponse: GetSquadInfoRpcResponse = JsonRpcUtils.helper.convert(response, GetSquadInfoRpcResponse::class.java)
                handleSquadInfo(rpcResponse)
            } else if (requestId == DailyTicketsLeaderboardRpcRequest.REQUEST_ID) {
                val rpcResponse: DailyTicketsLeaderboardRpcResponse =
                    JsonRpcUtils.helper.convert(response, DailyTicketsLeaderboardRpcResponse::class.java)
                handleLeaderboard(rpcResponse)
            } else if (requestId == GetActivitiesRpcRequest.REQUEST_ID) {
                val rpcResponse: GetActivitiesRpcResponse = JsonRpcUtils.helper.convert(response, GetActivitiesRpcResponse::class.java)
                handleActivities(rpcResponse)
            } else if (requestId == ClaimLottoRpcRequest.REQUEST_ID) {
                val rpcResponse: ClaimLottoRpcResponse = JsonRpcUtils.helper.convert(response, ClaimLottoRpcResponse::class.java)
                // Only a reply with a result updates the chosen numbers, bonus number, reward and
                // lotto. It also copies the user's ticket count and money in cents from the reply
                // into prefs.
                if (rpcResponse.result != null) {
                    loadingState.postValue(false)
                    chosenBonusNumber = rpcResponse.result!!.chosenBonusNumber
                    chosenNumbers = rpcResponse.result!!.chosenNumbers
                    reward = rpcResponse.result!!.reward
                    lottoLiveData.postValue(rpcResponse.result!!.lotto)
                    prefsHelper.putInt("pref_user_tickets", rpcResponse.user?.tickets!!.getTokenInt())
                    prefsHelper.putInt("pref_user_usd_cents", rpcResponse.user?.money!!.getTokenCentsInt())
                }
            }
        }

        // Posted after every batch, whether or not any reply matched, so the loading flag raised
        // by loadAll ends once the batch is handled.
        loadingState.postValue(false)
    }

    private fun handleSquadInfo(rpcResponse: GetSquadInfoRpcResponse) {
        ticketsReward = 0
        rpcResponse.result?.let { result ->
            ticketsReward = result.ticketsReward
        }
    }

    /**
     * Clears the cached claim data first, so getLeaderboardClaim returns null until a later
     * leaderboard reply reports another available claim.
     */
    fun claimDailyLeaderboard() {
        claimingData = null
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(DailyTicketsLeaderboardClaimRpcRequest())
        sendBatch(batchRequest)
    }

    /**
     * Unlike loadAll, this does not raise loadingState. The claim reply handler fills
     * chosenNumbers, chosenBonusNumber and reward, and posts the lotto.
     */
    fun claimLotto(id: Int) {
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(ClaimLottoRpcRequest(id))
        sendBatch(batchRequest)
    }

    /**
     * The activity is removed locally before the request is sent. The list no longer contains it
     * whatever the claim's outcome, because the error path does not restore it.
     */
    fun claimActivity(mining: Activity) {
        miningActivities.remove(mining)

        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(ClaimActivityRpcRequest(mining.id))
        sendBatch(batchRequest)
    }

    /**
     * Raises loadingState, then asks for squad info, lottos, raffles, the leaderboard and
     * activities with Pagination(100, 0) in a single batch. handleBatchResponse lowers the flag
     * again once the batch is handled.
     */
    fun loadAll() {
        loadingState.postValue(true)
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(GetSquadInfoRpcRequest())
        batchRequest.add(GetAllLottosRpcRequest())
        batchRequest.add(GetRafflesRpcRequest())
        batchRequest.add(DailyTicketsLeaderboardRpcRequest())
        batchRequest.add(GetActivitiesRpcRequest(Pagination(100, 0)))
        sendBatch(batchRequest)
    }
}
