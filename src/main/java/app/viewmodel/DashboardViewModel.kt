/*
 * Loads the dashboard's data in one batched JSON-RPC call and keeps the results for the screen.
 * loadDashboard builds a list of requests: levels and tiers, live battles, the current contest
 * when enabled, and the daily tickets leaderboard. It sends them through apiService.sendBatch and
 * handles each response in the returned list by its id. Most results go into plain nullable
 * fields, which stay null until a response sets them. Only the first live battle is posted through
 * battlesLiveData, and loadingState is set around the whole call.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import app.util.AppPrefs
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.DailyTicketsLeaderboardRpcRequest
import com.galvibex.android.app.client.rpc.request.GetBattlesRpcRequest
import com.galvibex.android.app.client.rpc.request.GetCurrentContestRpcRequest
import com.galvibex.android.app.client.rpc.request.GetLevelsAndTiersRpcRequest
import com.galvibex.android.app.client.rpc.response.DailyTicketsLeaderboardRpcResponse
import com.galvibex.android.app.client.rpc.response.GetBattlesRpcResponse
import com.galvibex.android.app.client.rpc.response.GetCurrentContestRpcResponse
import com.galvibex.android.app.client.rpc.response.GetLevelsAndTiersRpcResponse
import com.galvibex.android.app.model.Contest
import com.galvibex.android.app.model.NewBattle
import com.galvibex.android.app.model.UnlockLevel
import javax.inject.Inject

class DashboardViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Set from the levels-and-tiers response, and set back to null when that response has no
     * result.
     */
    var unlockLevel: UnlockLevel? = null

    var contest: Contest? = null


    /**
     * This field and the next two come from the daily tickets leaderboard response and are
     * overwritten together on each load, so a null result sets all three to null.
     */
    var minimumTicketsForReward: Int? = null

    var rewardUsdCents: Int? = null

    var myTicketsCount: Int? = null

    /**
     * Carries one battle, the first live one. When the live list is empty nothing is posted, so
     * observers keep the battle they saw last.
     */
    val battlesLiveData = MutableLiveData<NewBattle>()


    fun loadDashboard() {

        // onNext clears this flag after every response is handled; onError clears it too.
        loadingState.postValue(true);

        val list = ArrayList<Any>()
        list.add(GetLevelsAndTiersRpcRequest())

        // Only battles in the "live" state are requested.
        val states = arrayListOf("live")
        list.add(GetBattlesRpcRequest(states))

        // With contests disabled the request is left out of the batch, so contest keeps whatever
        // value it had before.
        if (AppPrefs.isContestEnabled()) {
            list.add(GetCurrentContestRpcRequest())
        }

        list.add(DailyTicketsLeaderboardRpcRequest())

        // Every request goes out in one batch, so onNext receives all the responses together as
        // one list.
        val call = apiService.sendBatch(list)

        ApiManager.execute(call, object : ApiManager.SimpleCallback<java.util.ArrayList<Any>>() {
            override fun onNext(jsonRpcResponses: ArrayList<Any>) {

                // Each response is matched by its id, not by its position, so the order of the
                // batch does not matter. A response whose id matches no branch is ignored.
                for (o in jsonRpcResponses) {
                    val id = JsonRpcUtils.helper.extractId(o)
                    if (id == GetLevelsAndTiersRpcRequest.REQUEST_ID) {
                        val response = JsonRpcUtils.helper.convert(o, GetLevelsAndTiersRpcResponse::class.java)
                        unlockLevel = response.result?.unlockLevel
                    } else if (id == GetCurrentContestRpcRequest.REQUEST_ID) {
                        val currentContestRpcResponse = JsonRpcUtils.helper.convert(o, GetCurrentContestRpcResponse::class.java)
                        contest = currentContestRpcResponse.result?.contest
                        // This call is made even when the response carried no contest, in which
                        // case it is passed null.
                        Contest.saveContest(contest)
                    } else if (id == DailyTicketsLeaderboardRpcRequest.REQUEST_ID) {
                        val ticketsLeaderboardRpcResponse = JsonRpcUtils.helper.convert(o, DailyTicketsLeaderboardRpcResponse::class.java)

                        minimumTicketsForReward = ticketsLeaderboardRpcResponse.result?.minimumTicketsCountForReward
                        rewardUsdCents = ticketsLeaderboardRpcResponse.result?.usdCentsReward
                        myTicketsCount = ticketsLeaderboardRpcResponse.result?.myRanking?.ticketsCount
                    } else if (id == "GET_BATTLES") {
                        // The battles response is recognised by the literal id "GET_BATTLES".
                        val battlesRpcResponse = JsonRpcUtils.helper.convert(o, GetBattlesRpcResponse::class.java)
                        // For example, a live list [b1, b2] posts b1, while a null result posts
                        // nothing.
                        if (battlesRpcResponse.result != null && battlesRpcResponse.result!!.battles.live.isNotEmpty()) {
                            battlesLiveData.postValue(battlesRpcResponse.result!!.battles.live[0])
                        }
                    }
                }

                loadingState.postValue(false)


            }

            // On error the fields keep their earlier values.
            override fun onError(t: Throwable) {
                loadingState.postValue(false)
            }

        })


    }
}
