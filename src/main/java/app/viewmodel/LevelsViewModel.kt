/*
 * Fetches levels and tiers in one non-batched call. It keeps unlockLevel in a plain field,
 * publishes the level list as LiveData, and raises loadingState for the duration of the request.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GetLevelsAndTiersRpcRequest
import com.galvibex.android.app.client.rpc.response.GetLevelsAndTiersRpcResponse
import com.galvibex.android.app.model.UnlockLevel
import javax.inject.Inject

class LevelsViewModel @Inject constructor() : BaseViewModel() {

    val levels = MutableLiveData<ArrayList<GetLevelsAndTiersRpcResponse.Level>>()

    var unlockLevel: UnlockLevel? = null

    fun loadLevels() {
        loadingState.postValue(true)

        ApiManager.execute(apiService.getLevelsAndTiers(GetLevelsAndTiersRpcRequest()), object : ApiManager.SimpleCallback<GetLevelsAndTiersRpcResponse>() {
            override fun onNext(response: GetLevelsAndTiersRpcResponse) {
                loadingState.postValue(false)
                if (response.result != null) {
                    // Assigned before levels is posted, so an observer reacting to the new list
                    // already sees the matching unlockLevel. A null result leaves both untouched.
                    unlockLevel = response.result?.unlockLevel
                    levels.postValue(response.result!!.levels)
                }
            }

            override fun onError(t: Throwable) {
                loadingState.postValue(false)
            }
        })
    }
}
