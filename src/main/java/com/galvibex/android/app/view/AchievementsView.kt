/*
 * Shows a user's achievements as a three-column grid in its own inflated layout, and hides itself
 * when there are none. The adapter is built during construction, so setData works at any time
 * afterwards.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.ads.ItemAnimator
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.AchievementAdapter
import com.galvibex.android.app.model.Achievement
import kotlinx.android.synthetic.main.view_achievements.view.*

class AchievementsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var adapter: AchievementAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.view_achievements, this, true)
        setWidget()
    }

    private fun setWidget() {
        adapter = AchievementAdapter(context!!)
        list.adapter = adapter
        list.setHasFixedSize(false)
        list.layoutManager = GridLayoutManager(context, 3)
        list.itemAnimator = ItemAnimator()
        // Nested scrolling is off, so the grid scrolls with an enclosing scroll container instead
        // of on its own.
        list.isNestedScrollingEnabled = false
    }

    // The details flag reaches the adapter even when the list is empty.
    fun setData(achievements: ArrayList<Achievement>, isMyProfile: Boolean) {
        adapter.setDetailsEnabled(isMyProfile)
        // An empty list only hides the view and leaves the adapter's earlier items in place.
        if(achievements.isEmpty()){
            this.visibility = View.GONE
        }else{
            this.visibility = View.VISIBLE
            adapter.setItems(achievements)
        }
    }
}
