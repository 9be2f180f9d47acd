package app.viewmodel

import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse

/**
 * Event logging callback that ignores both success and failure.
 */
class BattleLogCallback : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
    override fun onNext(battleLogRpcResponse: BaseJsonRpcResponse) {
        //nothing to do here
    }

    override fun onError(error: Throwable) {
        //nothing to do here
    }
}
