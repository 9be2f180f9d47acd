/*
 * Loads the active lottos through one batched JSON-RPC call and keeps them in lottos, sorted so
 * that entries with user numbers come first. It then notifies the listener. loadLottos builds the
 * batch. parseBatchResponse matches each returned item to its request by id. On a network error, a
 * toast is shown and the listener is not called.
 */
package app.viewmodel

import app.ads.JsonRpcUtils
import app.util.AppUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.GetAllLottosRpcRequest
import com.galvibex.android.app.client.rpc.response.GetAllLottosRpcResponse
import com.galvibex.android.app.model.Lotto
import javax.inject.Inject

class LottoListViewModel @Inject constructor(): BaseViewModel() {

    var lottos: ArrayList<Lotto> = ArrayList()
        private set

    var listener: Listener? = null

    private fun sendBatchRequest(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(apiService.sendBatch(batchRequest), object: ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) {
                parseBatchResponse(response)
            }
            override fun onError(t: Throwable) {
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        })
    }

    private fun handleLottosResult(response: GetAllLottosRpcResponse) {
        if (response.result != null) {
            lottos = response.result!!.active
            // Sorting is skipped when there are zero or one lottos.
            if (lottos.size > 1) {
                lottos.sortWith(LottoComparator())
            }
        }
    }

    private fun parseBatchResponse(response: ArrayList<Any>) {
        for (item in response) {
            // Items whose id matches no known request are ignored.
            when (JsonRpcUtils.extractId(item)) {

                GetAllLottosRpcRequest.REQUEST_ID -> {
                    handleLottosResult(JsonRpcUtils.convert(item, GetAllLottosRpcResponse::class.java))
                }
            }
        }
        // Called after every parsed batch, even when no lotto item was found or its result was
        // null. In that case lottos keeps its previous list.
        listener?.onDataChanged()
    }

    /**
     * Sort by user numbers presence
     */
    class LottoComparator : Comparator<Lotto> {
        override fun compare(first: Lotto, second: Lotto): Int {
            // Boolean orders false before true, so a lotto with userNumbers sorts ahead of one
            // without. Because sortWith is stable, each group keeps its server order.
            return (first.userNumbers == null).compareTo(second.userNumbers == null)
        }
    }

    fun loadLottos() {
        val batchRequests = ArrayList<BaseJsonRpcRequest>()
        batchRequests.add(GetAllLottosRpcRequest())
        sendBatchRequest(batchRequests)
    }

    interface Listener {
        fun onDataChanged()
    }
}
