/*
 * Shows a friends count and a list of mining friends split by an Active/Inactive tab bar. setData
 * puts each friend into activeVT or inactiveVT, then fills the single shared adapter with
 * whichever list the current tab selects. Switching tabs later reuses those stored lists without
 * re-partitioning.
 */
package com.galvibex.android.app.view.mining

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BindingAdapter2
import com.galvibex.android.app.adapter.base.ListItem
import app.mining.view.MiningFriendViewType
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.model.mining.MiningFriend
import com.galvibex.android.app.view.common.TabView
import com.galvibex.android.app.view.common.TabsView

class MiningFriendsPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * One adapter is shared by both tabs; only its items are swapped.
     */
    private val adapter: BindingAdapter2<ListItem<*>> by lazy { BindingAdapter2<ListItem<*>>() }

    var activeVT = ArrayList<ListItem<*>>()
    var inactiveVT = ArrayList<ListItem<*>>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mining_friends_panel, this, true)
        setWidgets()
    }

    /**
     * Both lists are cleared first, so repeated setData calls do not pile up duplicates.
     */
    private fun getList(friends: ArrayList<MiningFriend>) {
        activeVT.clear()
        inactiveVT.clear()

        friends.forEach { friend ->
            if (friend.active) {
                activeVT.add(MiningFriendViewType(friend))
            } else {
                inactiveVT.add(MiningFriendViewType(friend))
            }
        }
    }

    private fun setWidgets() {

        val tabs: ArrayList<TabView.TabData> = ArrayList()

        tabs.add(
            TabView.TabData(
                null,
                R.string.text_active
            )
        )

        tabs.add(
            TabView.TabData(
                null,
                R.string.text_inactive
            )
        )

        // A tab selection only swaps the adapter's items between the two stored lists.
        findViewById<TabsView>(R.id.tabsView).setData(object : TabsView.Callback {
            override fun tabSelected(selected: Int) {
                setList(selected)
            }
        },
            1,
            tabs,
            true)

        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(R.id.listOfReferrals).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.listOfReferrals).adapter = adapter

    }

    fun setData(friends: ArrayList<MiningFriend>) {
        // The count covers every friend, whether active or inactive.
        findViewById<TextView>(R.id.friendsCount).text = AppUtils.formatAbbreviated(friends.size)
        getList(friends)
        // Re-shows the tab that is already selected, so new data does not change the tab.
        setList(findViewById<TabsView>(R.id.tabsView).selected)
    }

    private fun setList(selectedTab: Int) {
        // Tab 0 shows active friends, and any other index shows inactive friends.
        adapter.replaceItems(if (selectedTab == 0) activeVT else inactiveVT)
    }
}
