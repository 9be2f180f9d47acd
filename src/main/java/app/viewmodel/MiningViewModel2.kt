/*
 * Fetches mining events and turns them into a sectioned adapter list. loadMiningEvents sends one
 * JSON-RPC request. handleResponses stores the returned events in miningEvents and clears
 * loadingState. buildItems later groups the stored events into live, active and upcoming sections
 * with ribbon titles and spacers. buildItems reads only the stored list, so it shows whatever the
 * last useful response supplied.
 */
package app.viewmodel

import com.galvibex.android.app.adapter.base.ListItem
import app.mining.MiningEventItem
import com.galvibex.android.app.ui.adapter.SpacerItem
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.MiningGetAllRpcRequest
import com.galvibex.android.app.client.rpc.response.MiningGetAllRpcResponse
import com.galvibex.android.app.model.Pagination
import com.galvibex.android.app.model.mining.Mining
import app.shop.ui.RibbonsTitleViewType
import app.ads.JsonRpcUtils
import javax.inject.Inject

class MiningViewModel2 @Inject constructor() : BaseViewModel() {

    var miningEvents = arrayListOf<Mining>()
        private set

    private fun sendBatch(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(apiService.batch(batchRequest), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) {
                handleResponses(response)
            }

            // A failed request only hides loading; events loaded earlier stay in place.
            override fun onError(t: Throwable) {
                loadingState.postValue(false)
            }
        })
    }

    private fun handleResponses(response: ArrayList<Any>) {
        val helper = JsonRpcUtils.helper

        response
                .map { helper.extractId(it) }
                .forEachIndexed { index, s ->
                    val element: Any = response[index]
                    if (s == MiningGetAllRpcRequest.REQUEST_ID) {

                        val result = helper.convert(element, MiningGetAllRpcResponse::class.java)
                        // An empty or missing event list keeps the previous events instead of
                        // replacing them with nothing.
                        if (result.result?.miningEvents?.isEmpty() == false) {
                            miningEvents = result.result!!.miningEvents ?: arrayListOf()
                        }
                    }
                }

        loadingState.postValue(false)
    }

    /**
     * Each event joins at most one group, checked in this order. Joined events go to active
     * whatever their timing. Started events that have not ended go to live, and events not yet
     * started go to upcoming. An event that has ended and was not joined is left out.
     */
    fun buildItems(callback: MiningEventItem.Callback): List<ListItem<*>> {
        val adapterItems = mutableListOf<ListItem<*>>()

        val live = arrayListOf<Mining>()
        val active = arrayListOf<Mining>()
        val upcoming = arrayListOf<Mining>()

        miningEvents.forEach {
            if (it.isJoined()) {
                active.add(it)
            } else if (it.started() && !it.ended())
                    live.add(it)
                else if (!it.started()) {
                    upcoming.add(it)
                }
        }

        // Sections come in the order live, active, upcoming, and each appears only when it has
        // events. Each starts with a 40 spacer and a ribbon title, and every event has a 16 spacer
        // before it. Two live events and nothing else give six items.
        if (live.isNotEmpty()) {
            adapterItems.add(SpacerItem(40))
            adapterItems.add(RibbonsTitleViewType(RibbonsTitleViewType.RibbonType.SPECIAL_EVENTS, null, false))
            live.forEach {
                adapterItems.add(SpacerItem(16))
                adapterItems.add(MiningEventItem(it, callback))
            }
        }

        if (active.isNotEmpty()) {
            adapterItems.add(SpacerItem(40))
            adapterItems.add(RibbonsTitleViewType(RibbonsTitleViewType.RibbonType.ACTIVE_EVENTS, null, false))
            active.forEach {
                adapterItems.add(SpacerItem(16))
                adapterItems.add(MiningEventItem(it, callback))
            }
        }

        if (upcoming.isNotEmpty()) {
            adapterItems.add(SpacerItem(40))
            adapterItems.add(RibbonsTitleViewType(RibbonsTitleViewType.RibbonType.UPCOMING_EVENTS, null, false))
            upcoming.forEach {
                adapterItems.add(SpacerItem(16))
                adapterItems.add(MiningEventItem(it, callback))
            }
        }

        return adapterItems
    }

    fun loadMiningEvents() {
        loadingState.postValue(true)
        val requests = ArrayList<BaseJsonRpcRequest>()
        // Pagination is fixed at (100, 0), and no further page is requested.
        requests.add(MiningGetAllRpcRequest(Pagination(100, 0)))
        sendBatch(requests)
    }
}
