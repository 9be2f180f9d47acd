/*
 * Claims the squad ticket reward with a one-item batch request and signals success through
 * rewardClaimedData. The claiming flag stops a second claim while one is in flight, and it clears
 * when the reply is parsed or the call fails. The parsed ticket total is kept in ticketsReward,
 * which doubleTicketsReward adds to the stored count before doubling.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import app.util.AppUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.ClaimSquadRewardRpcRequest
import com.galvibex.android.app.client.rpc.response.ClaimSquadRewardRpcResponse

class SquadRewardViewModel : BaseViewModel() {
    val rewardClaimedData = MutableLiveData<Boolean>()
    var ticketsReward = 0

    var claiming = false

    fun claimSquadReward() {
        // A call made while a claim is pending returns without sending anything.
        if (claiming) return

        claiming = true

        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        val squadRewardRequest = ClaimSquadRewardRpcRequest()
        batchRequest.add(squadRewardRequest)
        sendBatch(batchRequest)
    }

    private fun sendBatch(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        val batchCall = apiService.sendBatchRequest(batchRequest)
        ApiManager.execute(batchCall, object : ApiManager.SimpleCallback<ArrayList<Any>>() {

            override fun onError(t: Throwable) {
                claiming = false
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }

            override fun onNext(response: ArrayList<Any>) {
                parseResponses(response)
            }
        })
    }

    private fun parseResponses(response: ArrayList<Any>) {
        // Tickets from every reply item whose id matches the claim request are summed, so two
        // matching results of 50 give 100.
        var tickets = 0
        var claimed = false

        for (item in response) {
            val id = JsonRpcUtils.helper.extractId(item)
            if (id == ClaimSquadRewardRpcRequest.REQUEST_ID) {
                val squadTicketsRewardRpcResponse = JsonRpcUtils.helper.convert(item, ClaimSquadRewardRpcResponse::class.java)
                squadTicketsRewardRpcResponse.result?.let {
                    tickets = tickets.plus(it.ticketsReward)
                    claimed = true
                }
            }
        }

        // The flag clears once the batch reply is parsed, or in onError.
        claiming = false
        ticketsReward = tickets

        // This is posted only when a matching item carried a result.
        if (claimed) {
            rewardClaimedData.postValue(true)
        } else {
            // A reply with no matching result is reported with the same message as a network
            // failure.
            Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
        }
    }

    /**
     * Adds ticketsReward to the stored tickets, then doubles it; a 50-ticket reward adds 50 and
     * then reads 100.
     */
    fun doubleTicketsReward() {
        val oldTickets = prefsHelper.getInt("pref_user_tickets")
        prefsHelper.saveInt("pref_user_tickets", oldTickets + ticketsReward)
        ticketsReward *= 2
    }
}
