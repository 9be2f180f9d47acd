/*
 * Inflates a single tab label whose text comes from TabData.
 */
package com.galvibex.android.app.view.common

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_tab.view.*

class TabView(context: Context, tabData: TabData) : FrameLayout(context, null) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true)

        // A non-null textString wins; textRes is looked up as a string resource only when
        // textString is null.
        text.text = tabData.textString ?: context.getString(tabData.textRes)
    }

    class TabData(val textString: String?, val textRes: Int)
}
