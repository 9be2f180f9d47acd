/*
 * Loads squad info and the first page of invited users in one batch, then exposes the parsed
 * values. loadSquadInfo sends the batch on an IO coroutine, and the reply list is delivered into
 * invitedUsersData. The observer attached in init passes each delivered list to parseResponses,
 * which dispatches items by request id. Squad info fills the reward and member fields, and invited
 * users replace the list. Each item also triggers a post of the member count.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.GetInvitedUsersRpcRequest
import com.galvibex.android.app.client.rpc.request.GetSquadInfoRpcRequest
import com.galvibex.android.app.client.rpc.response.GetInvitedUsersRpcResponse
import com.galvibex.android.app.client.rpc.response.GetSquadInfoRpcResponse
import com.galvibex.android.app.model.Pagination
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SquadViewModel @Inject constructor() : BaseViewModel() {
    val membersCountData = MutableLiveData<Int>()
    var squadMembersCount = 0
        private set
    var invitedUsers = ArrayList<GetInvitedUsersRpcResponse.InvitedUser>()
        private set
    val invitedUsersData = MutableLiveData<ArrayList<Any>>()

    private var ticketsReward = 0
    var squadResult: GetSquadInfoRpcResponse.Result? = null
        private set
    /**
     * The defaults, 500 tickets and 10 cents, hold until a squad info result overwrites them.
     */
    var ticketsRewardFromNewMembers = 500
        private set
    var moneyUsdCentsRewardFromNewMembers = 10
        private set

    init {
        // Every value set on invitedUsersData, including the batch reply, is handed to
        // parseResponses.
        invitedUsersData.observeForever { response -> parseResponses(response) }
    }

    private fun parseResponses(response: ArrayList<Any>) {
        for (item in response) {
            val id = JsonRpcUtils.helper.extractId(item)
            if (id == GetInvitedUsersRpcRequest.REQUEST_ID) {
                val invitedUsersResponse = JsonRpcUtils.helper.convert(item, GetInvitedUsersRpcResponse::class.java)
                // Because the list is cleared first, a reply without a result leaves it empty.
                invitedUsers.clear()
                invitedUsersResponse.result?.let { result ->
                    invitedUsers = result.users
                }
            } else if (id == GetSquadInfoRpcRequest.REQUEST_ID) {
                val squadInfoRpcResponse = JsonRpcUtils.helper.convert(item, GetSquadInfoRpcResponse::class.java)
                squadInfoRpcResponse.result?.let { result ->
                    ticketsReward = result.ticketsReward
                    squadMembersCount = result.squadMembersCount
                    moneyUsdCentsRewardFromNewMembers = result.moneyUsdCentsRewardFromNewSquadMembers
                    ticketsRewardFromNewMembers = result.ticketsRewardFromNewSquadMembers
                    squadResult = result
                }
            }
            // This runs once per reply item, whatever its id, so a two-item reply posts the count
            // twice.
            membersCountData.postValue(squadMembersCount)
        }
    }

    fun loadSquadInfo() {
        val batchRequest = ArrayList<BaseJsonRpcRequest>()

        val squadRewardRequest = GetSquadInfoRpcRequest()
        batchRequest.add(squadRewardRequest)

        // Asks for 20 users from offset 0, using the same size-then-offset order as the voucher
        // paging.
        val getInvitedUsersRequest = GetInvitedUsersRpcRequest(Pagination(20, 0))
        batchRequest.add(getInvitedUsersRequest)

        // Results are delivered through invitedUsersData, which is parsed by the observer set up in init
        CoroutineScope(Dispatchers.IO).launch {
            JsonRpcUtils.helper.executeBatch(apiService, batchRequest, invitedUsersData)
        }

    }

}
