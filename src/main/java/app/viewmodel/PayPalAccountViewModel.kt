/*
 * Loads and updates the PayPal account screen's state by sending JSON-RPC batches through
 * ApiManager. connectPayPal pairs a connect request with a withdraw-info request, and
 * loadTransactions pairs a transactions request with the same withdraw-info request. Each response
 * in the returned list is routed by its id, not by its position. Both paths copy withdraw info
 * into the same three fields, so whichever batch is handled last decides their values.
 * loadingState is raised before each batch and lowered on success or error.
 */
package app.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.ConnectPayPalRpcRequest
import com.galvibex.android.app.client.rpc.request.GetLastTransactionsRpcRequest
import com.galvibex.android.app.client.rpc.request.LastWithdrawInfoRpcRequest
import com.galvibex.android.app.client.rpc.response.ConnectPayPalRpcResponse
import com.galvibex.android.app.client.rpc.response.GetLastTransactionsRpcResponse
import com.galvibex.android.app.client.rpc.response.LastWithdrawInfoRpcResponse
import com.galvibex.android.app.model.LastWithdrawal
import com.galvibex.android.app.model.Pagination
import com.galvibex.android.app.model.PayPalUserInfo
import com.galvibex.android.app.model.Profile
import app.ads.JsonRpcUtils
import app.util.Toaster
import javax.inject.Inject

class PayPalAccountViewModel @Inject constructor() : BaseViewModel() {

    val tokenBalance = MutableLiveData<Int>()
    /**
     * banned and the PayPal fields below are plain properties, not LiveData, so no observer is
     * told when a batch changes them; they are read directly.
     */
    var banned = false
    var paypalButtonLink: String? = ""
    var paypalConnected: Boolean = false
    var paypalUserInfo: PayPalUserInfo? = null
    val withdrawals = MutableLiveData<ArrayList<LastWithdrawal>>()

    /**
     * Passes code unchanged into ConnectPayPalRpcRequest.
     */
    fun connectPayPal(code: String) {
        loadingState.postValue(true)
        val rpcCalls = ArrayList<BaseJsonRpcRequest>()
        rpcCalls.add(ConnectPayPalRpcRequest(code))
        rpcCalls.add(LastWithdrawInfoRpcRequest())
        ApiManager.execute(
            apiService.rpcBatch(rpcCalls),
            object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                // Lowers loading before any response is handled, and again inside the connect
                // branch.
                override fun onNext(t: ArrayList<Any>) {
                    loadingState.postValue(false)
                    // Handles responses in list order. If the withdraw-info response comes after
                    // the connect response, its paypalAccountConnected value overwrites the true
                    // set in the connect branch.
                    for (res in t) {
                        when (JsonRpcUtils.helper.extractId(res)) {
                            ConnectPayPalRpcRequest.REQUEST_ID -> {
                                val response = JsonRpcUtils.helper.convert(
                                    res,
                                    ConnectPayPalRpcResponse::class.java
                                )
                                if (response.result != null) {
                                    paypalConnected = true
                                } else {
                                    // A null result only shows a toast; paypalConnected keeps its
                                    // previous value.
                                    Toaster.showToastResId(R.string.text_connect_paypal_error)
                                }
                                loadingState.postValue(false)
                            }
                            LastWithdrawInfoRpcRequest.REQUEST_ID -> {
                                val response = JsonRpcUtils.helper.convert(
                                    res,
                                    LastWithdrawInfoRpcResponse::class.java
                                )
                                if (response.result != null) {
                                    paypalButtonLink = response.result!!.paypalAccountButtonLink
                                    paypalConnected = response.result!!.paypalAccountConnected
                                    paypalUserInfo = response.result!!.paypalUserDetail
                                }
                            }
                        }
                    }
                }

                // On error, the loading flag is the only thing that changes; every field keeps its
                // earlier value.
                override fun onError(e: Throwable) {
                    loadingState.postValue(false)
                }
            }
        )
    }

    fun loadTransactions() {
        val loggedInUser = Profile.getLoggedInUser()
        // Anonymous users skip the request entirely. A null user is not treated as anonymous and
        // still loads.
        if (loggedInUser != null && loggedInUser.isAnonymous) {
            loadingState.postValue(false)
            return
        }
        loadingState.postValue(true)
        val rpcCalls = ArrayList<BaseJsonRpcRequest>()
        rpcCalls.add(GetLastTransactionsRpcRequest(Pagination(10, 0)))
        rpcCalls.add(LastWithdrawInfoRpcRequest())
        ApiManager.execute(
            apiService.rpcBatch(rpcCalls),
            object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                override fun onNext(t: ArrayList<Any>) {
                    loadingState.postValue(false)
                    for (res in t) {
                        when (JsonRpcUtils.helper.extractId(res)) {
                            GetLastTransactionsRpcRequest.REQUEST_ID -> {
                                val response = JsonRpcUtils.helper.convert(
                                    res,
                                    GetLastTransactionsRpcResponse::class.java
                                )
                                if (response.result != null) {
                                    // TextUtils.isEmpty treats null as empty, so a missing user,
                                    // cheater record or ban status leaves banned false; any
                                    // non-empty ticketsBanStatus sets it true.
                                    banned = !TextUtils.isEmpty(
                                        if (response.user?.cheater != null) response.user?.cheater?.ticketsBanStatus else null
                                    )
                                    // Falls back to 0 when the user, money or token cents value is
                                    // null.
                                    tokenBalance.postValue(
                                        if (response.user?.money?.getTokenCentsInt() != null) response.user?.money?.getTokenCentsInt() else 0
                                    )
                                    // banned, the balance and withdrawals update only when the
                                    // result is non-null; otherwise they keep their earlier
                                    // values.
                                    withdrawals.postValue(response.result!!.withdrawals)
                                }
                                loadingState.postValue(false)
                            }
                            LastWithdrawInfoRpcRequest.REQUEST_ID -> {
                                val response = JsonRpcUtils.helper.convert(
                                    res,
                                    LastWithdrawInfoRpcResponse::class.java
                                )
                                if (response.result != null) {
                                    paypalButtonLink = response.result!!.paypalAccountButtonLink
                                    paypalConnected = response.result!!.paypalAccountConnected
                                    paypalUserInfo = response.result!!.paypalUserDetail
                                }
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    loadingState.postValue(false)
                }
            }
        )
    }
}
