/*
 * Drives the cash-out screen. It shows the stored cash balance as the claim text, fetches the
 * user's PayPal details, and submits a withdrawal of that whole balance. claimEnabled starts false
 * and is turned on only by a successful withdraw or a failed loadWithdrawInfo. Errors from the
 * withdraw call become toasts chosen by RpcClientException code, and one code instead posts
 * claimCompleted.
 */
package app.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.LastWithdrawInfoRpcRequest
import com.galvibex.android.app.client.rpc.request.WithdrawRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.client.rpc.response.LastWithdrawInfoRpcResponse
import com.galvibex.android.app.exceptions.RpcClientException
import com.galvibex.android.app.model.PayPalUserInfo
import app.ads.JsonRpcUtils
import app.util.AppUtils
import app.util.Toaster
import javax.inject.Inject

class WithdrawViewModel @Inject constructor() : BaseViewModel() {

    /**
     * This ObservableField for data binding is set synchronously in init, while the LiveData
     * fields below are posted and reach observers later on the main thread.
     */
    val claimText = ObservableField<String>()
    val claimEnabled = MutableLiveData<Boolean>()
    val claimCompleted = MutableLiveData<Boolean>()

    var payPalUserInfo: PayPalUserInfo? = null

    /**
     * Formats the balance once, when the object is created; later changes to the stored cents do
     * not update claimText.
     */
    init {
        claimText.set(
            AppController.getAppContext().getString(
                R.string.text_claiming_x,
                AppUtils.formatCurrency(prefsHelper.getInt("pref_user_usd_cents"))
            )
        )
        claimEnabled.postValue(false)
    }

    fun loadWithdrawInfo() {
        loadingState.postValue(true)
        val rpcCalls = ArrayList<BaseJsonRpcRequest>()
        rpcCalls.add(LastWithdrawInfoRpcRequest())
        ApiManager.execute(
            apiService.rpcBatch(rpcCalls),
            object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                // A successful fetch stores paypalUserDetail but leaves claimEnabled as it was;
                // only the error path enables claiming.
                override fun onNext(t: ArrayList<Any>) {
                    loadingState.postValue(false)
                    for (response in t) {
                        when (JsonRpcUtils.helper.extractId(response)) {
                            LastWithdrawInfoRpcRequest.REQUEST_ID -> {
                                val lastWithdrawInfoRpcResponse = JsonRpcUtils.helper.convert(
                                    response,
                                    LastWithdrawInfoRpcResponse::class.java
                                )
                                if (lastWithdrawInfoRpcResponse.result != null) {
                                    payPalUserInfo = lastWithdrawInfoRpcResponse.result!!.paypalUserDetail
                                }
                            }
                        }
                    }
                }

                // A failed fetch still enables claiming, leaving payPalUserInfo at its previous
                // value, null if no fetch has succeeded.
                override fun onError(e: Throwable) {
                    loadingState.postValue(false)
                    claimEnabled.postValue(true)
                }
            }
        )
    }

    fun withdraw() {
        loadingState.postValue(true)
        // Sends the stored cents balance read at call time, the same preference that claimText was
        // built from.
        ApiManager.execute(
            apiService.withdraw(WithdrawRpcRequest(prefsHelper.getInt("pref_user_usd_cents"))),
            object : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
                // Any successful response re-enables claiming, whatever it contains.
                override fun onNext(t: BaseJsonRpcResponse) {
                    loadingState.postValue(false)
                    claimEnabled.postValue(true)
                }

                override fun onError(e: Throwable) {
                    loadingState.postValue(false)
                    // Each listed code maps to its own message. Code 1084 instead posts
                    // claimCompleted with no toast, and any other code or any non-RPC failure
                    // shows the network error message.
                    if (e is RpcClientException) {
                        when (e.code) {
                            1035 -> {
                                Toaster.showToast(AppUtils.getAppString(R.string.msg_error_withdraw_1))
                            }
                            1061 -> {
                                Toaster.showToast(AppUtils.getAppString(R.string.msg_error_withdraw_2))
                            }
                            -32020 -> {
                                Toaster.showToast(AppUtils.getAppString(R.string.msg_error_withdraw_3))
                            }
                            -32602 -> {
                                Toaster.showToast(AppUtils.getAppString(R.string.msg_error_withdraw_4))
                            }
                            1084 -> {
                                claimCompleted.postValue(true)
                            }
                            else -> Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                        }
                    } else {
                        Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                    }
                }
            }
        )
    }
}
