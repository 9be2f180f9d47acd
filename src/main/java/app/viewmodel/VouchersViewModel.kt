/*
 * Pages through vouchers with one-item batch requests and posts each page to vouchersData.
 * loadedCount counts the vouchers received so far. It serves as the next offset and as the stop
 * test. reloadVouchers resets it to start again from the first page. Each reply item is first read
 * as a generic response to check its id, and only then is it parsed as a vouchers response.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.AppUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.GetVouchersRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.client.rpc.response.GetVouchersRpcResponse
import com.galvibex.android.app.model.Pagination
import com.galvibex.android.app.model.Voucher
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import javax.inject.Inject

class VouchersViewModel @Inject constructor() : BaseViewModel() {
    val vouchersData = MutableLiveData<ArrayList<Voucher>>()

    private val pageSize = 10
    private var loadedCount = 0

    /**
     * A page with vouchers adds to loadedCount and is posted; a missing result or list posts an
     * empty list and leaves the count unchanged.
     */
    private fun parseVouchers(gson: Gson, item: Any) {
        val jsonTree = gson.toJsonTree(item).asJsonObject
        val response = gson.fromJson(jsonTree, GetVouchersRpcResponse::class.java)
        response.result?.vouchers?.let {
            loadedCount += it.size;
            vouchersData.postValue(it);
            return
        }

        vouchersData.postValue(ArrayList())
    }

    /**
     * With a page size of 10, counts 0, 10 and 20 fetch another page, while a count of 23 stops.
     */
    fun loadNextPage() {
        // A partially filled last page means there is nothing more to load
        if (loadedCount % pageSize != 0) return

        val request = ArrayList<BaseJsonRpcRequest>()
        request.add(GetVouchersRpcRequest(Pagination(pageSize, loadedCount)))

        val batchCall = apiService.sendBatchRequest(request)
        ApiManager.execute(batchCall, object : ApiManager.SimpleCallback<ArrayList<Any>>() {

            override fun onError(t: Throwable) {
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error));
            }

            override fun onNext(response: ArrayList<Any>) {
                val gsonBuilder = GsonBuilder()
                // serializeNulls keeps null fields when items are turned into JSON trees.
                gsonBuilder.serializeNulls()
                val gson = gsonBuilder.create()

                for (item in response) {
                    val jsonTree = gson.toJsonTree(item).asJsonObject
                    var rpcResponse = BaseJsonRpcResponse()
                    // Only the id is used from this generic parse; matching items are parsed again
                    // in full by parseVouchers.
                    rpcResponse = gson.fromJson(jsonTree, BaseJsonRpcResponse::class.java)
                    if (rpcResponse.id == GetVouchersRpcRequest.REQUEST_ID) {
                        parseVouchers(gson, item)
                    }
                }

            }
        })
    }

    fun reloadVouchers() {
        // Zero passes the page check, so the next request starts from offset 0.
        loadedCount = 0;
        loadNextPage()
    }
}
