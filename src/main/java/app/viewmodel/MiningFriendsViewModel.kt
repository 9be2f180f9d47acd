/*
 * Loads one mining event's friends and the squad's ticket reward in a single JSON-RPC batch.
 * loadFriends sends both requests at once. handleResponses matches each response to its request by
 * id and stores the results in friends and ticketsReward. loadingState is cleared when the batch
 * has been handled or has failed.
 */
package app.viewmodel

import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.GetMiningFriendsRpcRequest
import com.galvibex.android.app.client.rpc.request.GetSquadInfoRpcRequest
import com.galvibex.android.app.client.rpc.response.GetSquadInfoRpcResponse
import com.galvibex.android.app.client.rpc.response.MiningFriendsRpcResponse
import com.galvibex.android.app.model.Pagination
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.model.mining.MiningFriend
import app.ads.JsonRpcUtils
import javax.inject.Inject

class MiningFriendsViewModel @Inject constructor() : BaseViewModel() {

   var friends = arrayListOf<MiningFriend>()
       private set

    var ticketsReward = 0
        private set

    private fun sendBatch(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(apiService.batch(batchRequest), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) {
                handleResponses(response)
            }

            // On failure only loading is cleared; friends and ticketsReward keep their earlier
            // values.
            override fun onError(t: Throwable) {
                loadingState.postValue(false)
            }
        })
    }

    private fun handleResponses(response: ArrayList<Any>) {

        val helper = JsonRpcUtils.helper

        // Ids are extracted first, and each index maps back to its raw element for conversion. A
        // missing result resets the field to an empty list or 0 instead of keeping the old value.
        response
                .map { helper.extractId(it) }
                .forEachIndexed { index, s ->
                    val element: Any = response[index]
                    if (s == GetMiningFriendsRpcRequest.REQUEST_ID) {
                        val result = helper.convert(element, MiningFriendsRpcResponse::class.java)
                        friends = result.result?.friends ?: arrayListOf()
                    } else if (s == GetSquadInfoRpcRequest.REQUEST_ID) {
                        val result = helper.convert(element, GetSquadInfoRpcResponse::class.java)
                        ticketsReward = result.result?.ticketsRewardFromNewSquadMembers ?: 0
                    }

                }

        // Runs once after the whole batch, even if neither id matched.
        loadingState.postValue(false)
    }

    fun loadFriends(mining:Mining) {
        loadingState.postValue(true)
        val requests = ArrayList<BaseJsonRpcRequest>()
        // Pagination is fixed at (20, 0), and no later call asks for more.
        requests.add(GetMiningFriendsRpcRequest(mining.id, Pagination(20, 0)))
        requests.add(GetSquadInfoRpcRequest())
        sendBatch(requests)
    }
}
