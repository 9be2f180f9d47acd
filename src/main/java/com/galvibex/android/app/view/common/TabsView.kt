/*
 * Builds a row of TabView items from TabData, tracks the selected index and reports taps to a
 * Callback. setData rebuilds every tab and then selects one, and selectTab never notifies the
 * callback.
 */
package com.galvibex.android.app.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_tabs.view.*

class TabsView : LinearLayout {

    var tabViews = ArrayList<TabView>()
    var selected = 0

    interface Callback {
        fun tabSelected(selected: Int)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_tabs, this, true)
    }

    // Marks only the tab at this index as selected. With three tabs, selectTab(1) selects index 1
    // and clears 0 and 2, while an out-of-range index clears all of them.
    fun selectTab(selected: Int) {
        this.selected = selected
        tabViews.forEachIndexed { index, tabView ->
            tabView.isSelected = index == selected
        }
    }

    fun setData(callback: Callback?, selected: Int, tabs: ArrayList<TabView.TabData>, fullWidth: Boolean) {
        tabsLayout.removeAllViews()
        tabViews.clear()
        tabs.forEachIndexed { index: Int, tabData: TabView.TabData ->
            val tabView = TabView(context, tabData)
            if (fullWidth) {
                // Width and height MATCH_PARENT (-1) with weight 1, so the tabs share the width
                // equally.
                tabView.layoutParams = LayoutParams(-1, -1, 1f)
            }
            tabView.setOnClickListener {
                if (!it.isSelected) {
                    selectTab(index)
                    callback?.tabSelected(index)
                }
            }
            tabViews.add(tabView)
        }
        tabViews.forEach { tabsLayout.addView(it) }
        selectTab(selected)
    }

}
