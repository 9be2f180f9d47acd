/*
 * Loads the current user's achievements through a batched JSON-RPC call and publishes them as
 * LiveData. loadAchievements raises loadingState, wraps a single achievements request in a list
 * and passes it to sendBatch. A successful batch goes to handleResponses, which clears
 * loadingState and posts the parsed list.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.GetUserAchievementsRpcRequest
import com.galvibex.android.app.client.rpc.response.GetUserAchievementsRpcResponse
import com.galvibex.android.app.model.Achievement
import app.util.AppUtils
import app.util.Toaster
import javax.inject.Inject

class AchievementsViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Only ever posted from handleResponses, and only when the response carries a non-null result.
     */
    val achievements = MutableLiveData<ArrayList<Achievement>>()

    private fun sendBatch(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(apiService.executeBatch(batchRequest), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) = handleResponses(response)
            // A failed batch clears the loading flag and shows a toast. The achievements value is left untouched.
            override fun onError(t: Throwable) {
                loadingState.postValue(false)
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        })
    }

    /**
     * Each batch entry is matched by its extracted id, and entries with any other id are skipped.
     * A response whose result is null posts nothing, so observers keep the last list they
     * received.
     */
    private fun handleResponses(response: ArrayList<Any>) {
        // Cleared before parsing, so the flag drops even when no entry matches.
        loadingState.postValue(false)

        for (rpc in response) {
            when (JsonRpcUtils.extractId(rpc)) {
                GetUserAchievementsRpcRequest.REQUEST_ID -> {
                    val achievementResponse = JsonRpcUtils.convert<GetUserAchievementsRpcResponse>(rpc, GetUserAchievementsRpcResponse::class.java)

                    if (achievementResponse.result != null) {
                        achievements.postValue(achievementResponse.getAchievements(AppController.appContext))
                    }
                }
            }
        }
    }

    fun loadAchievements() {
        loadingState.postValue(true)

        val requestList = ArrayList<BaseJsonRpcRequest>()

        requestList += GetUserAchievementsRpcRequest(null)

        sendBatch(requestList)
    }
}
