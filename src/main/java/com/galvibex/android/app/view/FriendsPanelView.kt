/*
 * Shows an abbreviated invited-user count above a vertical list of invited users. setData formats
 * the count, rebuilds friendsVT by wrapping each InvitedUser in a FriendViewType, and passes that
 * list to the adapter. The RecyclerView is bound to the adapter during construction. The count is
 * displayed as given and is not taken from the list size.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BindingAdapter2
import app.ui.friend.FriendViewType
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.response.GetInvitedUsersRpcResponse
import com.galvibex.android.app.lazy.LazyFactory
import app.util.AppUtils
import com.galvibex.android.app.adapter.base.ListItem

class FriendsPanelView constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {


    /**
     * Created on first access, which happens in setWidgets during init.
     */
    private val adapter by LazyFactory.create { BindingAdapter2<ListItem<*>>() }

    /**
     * Reused across calls: getList clears and refills it on each setData before replaceItems
     * receives it.
     */
    var friendsVT: ArrayList<ListItem<*>> = ArrayList()

    init {

        LayoutInflater.from(context).inflate(R.layout.view_friends_panel, this, true)
        setWidgets()
    }

    fun setData(friends: ArrayList<GetInvitedUsersRpcResponse.InvitedUser>, count: Int) {

        findViewById<TextView>(R.id.friendsCount).text = AppUtils.formatAbbreviated(count)
        getList(friends)
        setList()
    }

    private fun setList() {
        adapter.replaceItems(friendsVT)
    }

    private fun getList(invitedFriends: ArrayList<GetInvitedUsersRpcResponse.InvitedUser>) {

        // Clearing first makes each call replace the previous rows rather than append to them, so
        // an empty input empties the list.
        friendsVT.clear()

        for (it in invitedFriends) {
            friendsVT.add(FriendViewType(it))
        }
    }

    private fun setWidgets() {
        findViewById<RecyclerView>(R.id.listOfReferrals).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.listOfReferrals).adapter = adapter
    }
}
