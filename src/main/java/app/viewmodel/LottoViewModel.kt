/*
 * Claims a lotto on the server and passes the outcome to observers. claimLotto sends one batch
 * holding a claim request followed by a request for all lottos, and handleBatchResponse matches
 * each reply by its request id. A claim reply with a result clears loadingState, stores the chosen
 * numbers in plain fields and posts the lotto and reward to LiveData. The lotto list reply is
 * scanned for an active lotto that has no user numbers.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import app.util.AppUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.ClaimLottoRpcRequest
import com.galvibex.android.app.client.rpc.request.GetAllLottosRpcRequest
import com.galvibex.android.app.client.rpc.response.ClaimLottoRpcResponse
import com.galvibex.android.app.client.rpc.response.GetAllLottosRpcResponse
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.LottoClaimedReward
import javax.inject.Inject

class LottoViewModel @Inject constructor() : BaseViewModel() {

    val loading = MutableLiveData<Boolean>()
    /**
     * Posted only from a claim reply that has a result, so observers receive it only after a claim
     * has succeeded.
     */
    val lotto = MutableLiveData<Lotto>()
    val claimedReward = MutableLiveData<LottoClaimedReward>()

    /**
     * Set from the claim reply just before lotto and claimedReward are posted, so an observer of
     * those can read these fields; until then they stay 0 and empty.
     */
    var chosenBonusNumber: Int = 0
        private set
    var chosenNumbers: ArrayList<Int> = ArrayList()
        private set

    private var unclaimedLotto: Lotto? = null

    init {
        // Loading is reported from creation and is cleared only when a claim reply carries a
        // result.
        loadingState.postValue(true)
    }

    /**
     * The claim is placed ahead of the lotto list in the batch, but replies are dispatched by id
     * rather than by position.
     */
    fun claimLotto(lottoId: Int) {
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(ClaimLottoRpcRequest(lottoId))
        batchRequest.add(GetAllLottosRpcRequest())
        sendBatchRequest(batchRequest)
    }

    private fun sendBatchRequest(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(apiService.executeBatch(batchRequest),
                object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                    override fun onError(t: Throwable) {
                        loading.postValue(true)
                        Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                    }

                    override fun onNext(response: java.util.ArrayList<Any>) {
                        handleBatchResponse(response)
                    }
                })
    }

    private fun handleBatchResponse(response: java.util.ArrayList<Any>) {
        for (rpcResponse in response) {
            // Each reply carries the id constant of the request type that produced it, and that id
            // picks the branch; replies with any other id are ignored.
            val rpcId = JsonRpcUtils.extractId(rpcResponse)
            when (rpcId) {
                ClaimLottoRpcRequest.REQUEST_ID -> {
                    val claimLottoResponse = JsonRpcUtils.convert(rpcResponse,
                            ClaimLottoRpcResponse::class.java)
                    // A claim reply without a result changes nothing here, so loadingState stays
                    // true.
                    if (claimLottoResponse.result != null) {
                        loadingState.postValue(false)
                        chosenBonusNumber = claimLottoResponse.result!!.chosenBonusNumber
                        chosenNumbers = claimLottoResponse.result!!.chosenNumbers
                        lotto.postValue(claimLottoResponse.result!!.lotto)
                        claimedReward.postValue(claimLottoResponse.result!!.reward)
                    }
                }
                GetAllLottosRpcRequest.REQUEST_ID -> {
                    val lottosResponse = JsonRpcUtils.convert(rpcResponse,
                            GetAllLottosRpcResponse::class.java)
                    if (lottosResponse.result != null && lottosResponse.result!!.active.isNotEmpty()) {
                        lottosResponse.result!!.active.forEach { activeLotto ->
                            if (activeLotto.userNumbers == null) {
                                unclaimedLotto = activeLotto
                                // This return leaves handleBatchResponse itself, not just the
                                // forEach lambda, so the first active lotto without user numbers
                                // is kept and any replies after this one in the batch are not
                                // handled.
                                return
                            }
                        }
                    }
                }
            }
        }
    }
}
