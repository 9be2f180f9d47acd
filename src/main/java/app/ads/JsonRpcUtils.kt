/*
 * Gson helpers that turn a loosely typed JSON-RPC response into a model class or read its id, plus
 * a batch runner that posts the list of raw responses to LiveData. Conversion always round-trips
 * through a Gson JSON tree, and the raw elements that executeBatch posts can be passed to convert
 * and extractId.
 */
package app.ads

import androidx.lifecycle.MutableLiveData
import app.util.AppUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.google.gson.GsonBuilder

class JsonRpcUtils {

    companion object Helper {
        /** The companion itself, for callers that write JsonRpcUtils.helper.convert(...). */
        val helper get() = this

        /**
         * Converts response(with standard json-rpc response structure) to data model(gson response class descendant).
         */
        fun <T> convert(responseObject: Any, responseClass: Class<T>): T {
            val gson = GsonBuilder().serializeNulls().create()
            // asJsonObject throws IllegalStateException when the object does not serialize to a
            // JSON object, such as a string or a list.
            return gson.fromJson(gson.toJsonTree(responseObject).asJsonObject, responseClass)
        }

        /**
         * Extract id of the json-rpc response object.
         */
        fun extractId(responseObject: Any): String? {
            // serializeNulls keeps null fields in the intermediate tree instead of dropping them.
            val gson = GsonBuilder().serializeNulls().create()
            val responseJsonObject = gson.toJsonTree(responseObject).asJsonObject
            var response = BaseJsonRpcResponse()
            response = gson.fromJson(responseJsonObject, BaseJsonRpcResponse::class.java)
            return response.id
        }

        /**
         * Execute batch requests and push results to livedata.
         */
        fun executeBatch(apiService: ApiNewService, batchRequest: ArrayList<BaseJsonRpcRequest>, responses: MutableLiveData<ArrayList<Any>>) {
            ApiManager.execute(apiService.getListResponse(batchRequest), BatchResponseCallback(responses))
        }

        class BatchResponseCallback(private val responses: MutableLiveData<ArrayList<Any>>) : ApiManager.SimpleCallback<ArrayList<Any>>() {

            override fun onNext(response: ArrayList<Any>) {
                // postValue lets this callback run off the main thread, and observers receive the
                // whole batch at once.
                responses.postValue(response)
            }

            override fun onError(t: Throwable) {
                // On error only a toast is shown; the LiveData keeps its previous value.
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        }

    }

}
