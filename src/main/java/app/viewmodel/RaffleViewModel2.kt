/*
 * Loads the raffle lists and, for one chosen raffle, its stamp and reward. loadRaffles sends a
 * list request. loadRaffle sends a stamp request and then a raffle request in one batch.
 * handleResponses passes each response to a handler chosen by request id. The stamp handler stores
 * stamp and reward, and the raffle handler passes them to the listener with the raffle. So when
 * responses come back in batch order, the listener gets the stamp from the same batch.
 */
package app.viewmodel

import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.GetRaffleRpcRequest
import com.galvibex.android.app.client.rpc.request.GetRaffleStampRpcRequest
import com.galvibex.android.app.client.rpc.request.GetRafflesRpcRequest
import com.galvibex.android.app.client.rpc.response.GetRaffleRpcResponse
import com.galvibex.android.app.client.rpc.response.GetRaffleStampRpcResponse
import com.galvibex.android.app.client.rpc.response.GetRafflesRpcResponse
import com.galvibex.android.app.model.Raffle
import com.galvibex.android.app.model.RaffleReward
import app.ads.JsonRpcUtils
import app.util.AppUtils
import app.util.Toaster
import javax.inject.Inject

class RaffleViewModel2 @Inject constructor() : BaseViewModel() {

    interface RaffleListener {
        fun onRaffleUpdated(stamp: Int, reward: RaffleReward?, raffle: Raffle?)
        fun onNotEnoughStamps()
    }

    private var listener: RaffleListener? = null
    /**
     * Null until a stamp response succeeds, and reset to null after a failed one; the listener
     * then receives it as 0.
     */
    private var stamp: Int? = null
    private var reward: RaffleReward? = null
    private var selectedRaffle: Raffle? = null

    var activeInstantMoneyRaffles = ArrayList<Raffle>()
        private set
    var supportedActiveRaffles = ArrayList<Raffle>()
        private set

    private fun sendBatch(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(apiService.batch(batchRequest), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) {
                handleResponses(response)
            }

            override fun onError(t: Throwable) {
                // Loading is cleared only for batches that held the list request, since only
                // loadRaffles sets it. Every failure shows the network toast.
                if (batchRequest.any { it is GetRafflesRpcRequest }) {
                    loadingState.postValue(false)
                }
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        })
    }

    private fun handleResponses(response: ArrayList<Any>) {
        for (jsonObject in response) {
            val requestId = JsonRpcUtils.helper.extractId(jsonObject)

            if (requestId == GetRafflesRpcRequest.REQUEST_ID) {
                val getRafflesRpcResponse = JsonRpcUtils.helper.convert(jsonObject, GetRafflesRpcResponse::class.java)
                handleRaffles(getRafflesRpcResponse)
                // Only the list response or a failed list batch clears loadingState; loadRaffle never sets it.
                loadingState.postValue(false)
            } else if (requestId == GetRaffleStampRpcRequest.REQUEST_ID) {
                val getRaffleStampRpcResponse = JsonRpcUtils.helper.convert(jsonObject, GetRaffleStampRpcResponse::class.java)
                handleRaffleStamp(getRaffleStampRpcResponse)
            } else if (requestId == GetRaffleRpcRequest.REQUEST_ID) {
                val getRaffleRpcResponse = JsonRpcUtils.helper.convert(jsonObject, GetRaffleRpcResponse::class.java)
                handleRaffle(getRaffleRpcResponse)
            }
        }
    }

    /**
     * When the result is missing, error code 1073 notifies the listener. Stamp and reward are
     * reset so values from an earlier raffle are not passed on.
     */
    private fun handleRaffleStamp(response: GetRaffleStampRpcResponse) {
        if (response.result != null) {
            stamp = response.result!!.stamp
            reward = response.result!!.reward
        } else {
            if (response.hasError() && response.errorCode == 1073) {
                listener?.onNotEnoughStamps()
            }
            stamp = null
            reward = null
        }
    }

    /**
     * Without a result the listener is not called and selectedRaffle keeps its earlier value.
     */
    private fun handleRaffle(response: GetRaffleRpcResponse) {
        if (response.result != null) {
            selectedRaffle = response.result?.raffle
            listener?.onRaffleUpdated(stamp ?: 0, reward, selectedRaffle)
        }
    }

    /**
     * Both lists are replaced together; a missing result leaves the previous lists in place.
     */
    private fun handleRaffles(response: GetRafflesRpcResponse) {
        if (response.result != null) {
            activeInstantMoneyRaffles = response.result!!.activeInstantMoneyRaffles
            supportedActiveRaffles = response.result!!.supportedActive
        }
    }

    fun loadRaffle(raffle: Raffle) {
        val requests = ArrayList<BaseJsonRpcRequest>()
        // The stamp request is added first so that, in batch order, its handler runs before the
        // raffle handler reads stamp.
        requests.add(GetRaffleStampRpcRequest(raffle.id))
        requests.add(GetRaffleRpcRequest(raffle.id))
        sendBatch(requests)
    }

    fun loadRaffles() {
        loadingState.postValue(true)
        val requests = ArrayList<BaseJsonRpcRequest>()
        requests.add(GetRafflesRpcRequest())
        sendBatch(requests)
    }

    fun setListener(listener: RaffleListener?) {
        this.listener = listener
    }
}
