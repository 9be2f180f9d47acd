/*
 * Holds pending claimable items and renders them as a list of ClaimingData cards. Callers fill the
 * fields, then call setData with an orientation, which builds a fresh ClaimingAdapter and hands it
 * the listener. The remove methods and refresh only change the fields, so setData must run again
 * before the list shows the change.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.ClaimingAdapter
import com.galvibex.android.app.model.Activity
import com.galvibex.android.app.model.ClaimingData
import com.galvibex.android.app.model.DailyLeaderboardClaimingData
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.Raffle
import com.galvibex.android.app.model.Reward
import kotlinx.android.synthetic.main.view_claiming.view.*
import ui.promo.PromoPagerAdapter

class ClaimingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var adapter: PromoPagerAdapter? = null
    var listener: Callback? = null
    var lottos = arrayListOf<Lotto>()
    var raffles = arrayListOf<Raffle>()
    var squadTicketReward: Int? = null
    var percentageSquadTicketsReward: Int? = null
    var dailyLeaderboard: DailyLeaderboardClaimingData? = null
    var minings = arrayListOf<Activity>()
    var showInviteReward = true
    var ticketsPerUser: Int? = null

    var usdCentsPerUser: Int? = null
    var showOfferwall: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_claiming, this, true)
    }

    /**
     * True when there is a lotto, a raffle, a mining activity, a daily leaderboard or a squad
     * reward above zero. The offerwall and invite cards do not count.
     */
    fun isAnythingToClaim() = when(!lottos.isEmpty() || !raffles.isEmpty() || (squadTicketReward ?: 0) > 0 || dailyLeaderboard!=null || !minings.isEmpty()){
        true -> true
        else -> false
    }

    /**
     * Clears lottos, raffles, the squad reward and the invite amounts, and drops the adapter
     * reference. dailyLeaderboard, minings and the display flags keep their values.
     */
    fun refresh(){
        lottos = arrayListOf()
        raffles = arrayListOf()
        squadTicketReward = null
        usdCentsPerUser = null
        ticketsPerUser = null
        adapter = null
    }

    interface Callback{
        fun claim(data: ClaimingData)
    }

    fun setData(orientation: Int){
        val layoutManager = LinearLayoutManager(context)
        val snapHelper = PagerSnapHelper()
        layoutManager.orientation = orientation
        list.layoutManager = layoutManager

        // PagerSnapHelper throws IllegalStateException when the list already has a fling listener,
        // as after an earlier horizontal setData. That case is ignored.
        if(orientation == LinearLayoutManager.HORIZONTAL){
            try{
                snapHelper.attachToRecyclerView(list)
            }catch (ignored: IllegalStateException){}
        }

        if(orientation == LinearLayoutManager.HORIZONTAL) {
            list.setHasFixedSize(true)
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Once the list scrolls horizontally, this asks its direct parent to stop
                    // intercepting touches, so an enclosing vertical scroller does not take over
                    // the paging.
                    val nestedScrollView = recyclerView.parent
                    nestedScrollView?.requestDisallowInterceptTouchEvent(true)
                }
            })
        }

        // Cards are added in this order: squad reward, daily leaderboard, minings, raffles,
        // lottos, offerwall, invite reward. Each ClaimingData fills only the slot for its own
        // type.
        val dataList = arrayListOf<ClaimingData>()

        if((squadTicketReward ?: 0)>0) dataList.add(ClaimingData(squadTicketReward ?: 0, null, null, null, null, null, null,
            ClaimingData.Type.SQUAD_REWARD))
        dailyLeaderboard?.let {
            dataList.add(ClaimingData(null, null, null, null, null, it, null, ClaimingData.Type.DAILY_LEADERBOARD))
        }
        // Minings and raffles carry 1-based positions counted separately per kind, so two raffles
        // get 1 and 2 even after three minings.
        minings.forEachIndexed { i, data ->
            dataList.add(ClaimingData(null, null, null, null, i + 1, null, data, ClaimingData.Type.MINING))
        }
        raffles.forEachIndexed { i, data ->
            dataList.add(ClaimingData(null, data, null, null, i + 1, null, null, ClaimingData.Type.RAFFLE))
        }
        lottos.forEach {
            dataList.add(ClaimingData(null, null, it, null, null, null, null, ClaimingData.Type.LOTTO))
        }
        if(showOfferwall) dataList.add(ClaimingData(null, null, null, null, null, null, null, ClaimingData.Type.OFFERWALL))
        if(showInviteReward){
            val reward = Reward()
            // A missing per-user amount falls back to zero and does not hide the invite card.
            reward.tickets = ticketsPerUser ?: 0
            reward.usdCents = usdCentsPerUser ?: 0
            dataList.add(ClaimingData(null, null, null, reward, null, null, null, ClaimingData.Type.INVITE_REWARD))
        }

        val adapter = ClaimingAdapter(dataList, context, listener)
        list.adapter = adapter
    }

    fun removeLotto(lotto: Lotto){
        lottos.remove(lotto)
    }

    fun removeRaffle(raffle: Raffle){
        raffles.remove(raffle)
    }


    fun removeDailyLeaderboard(){
        dailyLeaderboard = null
    }

    fun removeMining(mining: Activity) {
        minings.remove(mining)
    }
}
