/*
 * Tracks one mining event for the user through batched JSON-RPC calls. loadMining, startMining and
 * upgradeMining each send a one-request batch and hand a successful reply to handleResponses.
 * handleResponses switches on each entry's id, replaces the shared mining field and then clears
 * loadingState. loadMining chooses between refreshing the known event and listing all events by
 * whether mining is already set, so a reply that leaves mining null sends the next load back to
 * the listing.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.GetMiningRpcRequest
import com.galvibex.android.app.client.rpc.request.MiningGetAllRpcRequest
import com.galvibex.android.app.client.rpc.request.StartMiningRpcRequest
import com.galvibex.android.app.client.rpc.request.UpgradeMiningRpcRequest
import com.galvibex.android.app.client.rpc.response.GetMiningRpcResponse
import com.galvibex.android.app.client.rpc.response.MiningGetAllRpcResponse
import com.galvibex.android.app.exceptions.RpcClientException
import com.galvibex.android.app.model.Pagination
import com.galvibex.android.app.model.mining.Mining
import javax.inject.Inject

class MiningViewModel @Inject constructor() : BaseViewModel() {

    /**
     * When the caller sets this to true, the next GetMining reply that carries a miningUser closes
     * that user's session. The flag is reset only in that case.
     */
    var awaitingSessionEnd = false

    /**
     * Posted true when starting mining fails with error code 1082, whether the code arrives inside
     * the batch reply or as an RpcClientException.
     */
    val errorEvent = MutableLiveData<Boolean>()

    var mining: Mining? = null

    private fun handleResponses(response: ArrayList<Any>) {
        for (rpc in response) {
            when (JsonRpcUtils.extractId(rpc)) {
                MiningGetAllRpcRequest.REQUEST_ID -> {
                    val allMiningEventsResponse = JsonRpcUtils.convert(rpc, MiningGetAllRpcResponse::class.java)

                    val miningEvents = allMiningEventsResponse.result?.miningEvents
                    // Keeps only the first event of the listing; an empty or missing list sets
                    // mining to null.
                    mining = if (miningEvents != null && miningEvents.isNotEmpty()) miningEvents[0] else null
                }
                GetMiningRpcRequest.REQUEST_ID -> {
                    val responseObject = JsonRpcUtils.convert(rpc, GetMiningRpcResponse::class.java)

                    mining = responseObject.result?.miningEvent

                    // Close the finished session: add its remaining tokens to the cumulative total
                    if (awaitingSessionEnd && mining?.miningUser != null) {
                        mining!!.miningUser!!.miningSessionEnded = true
                        // Adds the session's unmined remainder to the cumulative total. For
                        // example, cumulative 1000, session 500 and mined 300 give cumulative
                        // 1200, and the next line then raises mined to 500.
                        mining!!.miningUser!!.cumulativeMicroTokenMined += mining!!.miningUser!!.currentSessionMicroToken - mining!!.miningUser!!.currentSessionMicroTokenMined

                        mining!!.miningUser!!.currentSessionMicroTokenMined = mining!!.miningUser!!.currentSessionMicroToken

                        awaitingSessionEnd = false
                    }
                }
                StartMiningRpcRequest.REQUEST_ID -> {
                    val responseObject = JsonRpcUtils.convert(rpc, GetMiningRpcResponse::class.java)

                    if (responseObject.error != null && responseObject.error?.code == 1082) {
                        errorEvent.postValue(true)
                    }

                    // Assigned even after an error, so a reply without a result clears mining.
                    mining = responseObject.result?.miningEvent
                }
                UpgradeMiningRpcRequest.REQUEST_ID -> {
                    val responseObject = JsonRpcUtils.convert(rpc, GetMiningRpcResponse::class.java)

                    mining = responseObject.result?.miningEvent
                }
            }
        }

        // Runs for every reply, including start and upgrade replies, even though those two calls
        // never set loadingState to true.
        loadingState.postValue(false)
    }

    fun loadMining() {
        loadingState.postValue(true)

        val requestList = ArrayList<BaseJsonRpcRequest>()

        if (mining != null) {
            // Refreshes the event already held, by its id; this is the only branch whose reply can
            // close a session.
            requestList += GetMiningRpcRequest(mining!!.id)
        } else {
            // Only used when no event is known yet; the reply is reduced to its first event above.
            val getAllMiningEventsRequest = MiningGetAllRpcRequest(Pagination(100, 0))
            requestList += getAllMiningEventsRequest
        }

        ApiManager.execute(apiService.executeBatch(requestList), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) = handleResponses(response)

            override fun onError(t: Throwable) {
                loadingState.postValue(false)
            }
        })
    }

    fun startMining(mining: Mining) {
        val requestList = ArrayList<BaseJsonRpcRequest>()
        val startMiningRequest = StartMiningRpcRequest(mining.id)
        requestList += startMiningRequest

        ApiManager.execute(apiService.executeBatch(requestList), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) = handleResponses(response)

            override fun onError(t: Throwable) {
                if (t is RpcClientException && t.code == 1082) {
                    errorEvent.postValue(true)
                }
            }
        })
    }

    fun upgradeMining(mining: Mining, upgradeType: String) {
        val requestList = ArrayList<BaseJsonRpcRequest>()
        val upgradeMiningRequest = UpgradeMiningRpcRequest(mining.id, upgradeType)
        requestList += upgradeMiningRequest

        ApiManager.execute(apiService.executeBatch(requestList), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) = handleResponses(response)
            override fun onError(t: Throwable) {}
        })
    }
}
