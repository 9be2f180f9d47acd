/*
 * Fetches the active missions from the server and publishes them through LiveData. It sets the
 * shared loading flag for the duration of the request.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GetActiveMissionsRpcRequest
import com.galvibex.android.app.client.rpc.response.GetActiveMissionsRpcResponse
import com.galvibex.android.app.model.QuestTester
import javax.inject.Inject

class MissionsViewModel @Inject constructor() : BaseViewModel() {

    val missions: MutableLiveData<ArrayList<QuestTester>?> = MutableLiveData()

    /**
     * loadingState is set to true before the call and back to false in both onNext and onError, so
     * the indicator clears whether the request succeeds or fails.
     */
    fun fetchMissions() {
        loadingState.postValue(true)
        ApiManager.execute(
            apiService.getActiveMissions(GetActiveMissionsRpcRequest()),
            object : ApiManager.SimpleCallback<GetActiveMissionsRpcResponse>() {
                override fun onNext(response: GetActiveMissionsRpcResponse) {
                    loadingState.postValue(false)
                    // A response without a result leaves missions at its previous value instead of
                    // posting null.
                    if (response.result != null) {
                        missions.postValue(response.result!!.missions)
                    }
                }

                override fun onError(t: Throwable) {
                    loadingState.postValue(false)
                }
            })
    }
}
