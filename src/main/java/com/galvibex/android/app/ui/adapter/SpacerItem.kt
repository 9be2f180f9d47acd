package com.galvibex.android.app.ui.adapter

import android.view.View
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.base.ListItem

/**
 * An empty row of the given height in dp, to space the sections of a list. Its data is the row
 * binding's showDivider (variable 3 of layout_space_row): a spacer shows none.
 */
class SpacerItem(private val heightDp: Int) : ListItem<Boolean> {

    override fun data(): Boolean = false

    override fun getLayoutId(): Int = R.layout.layout_space_row

    override fun bind(root: View) {
        root.layoutParams = root.layoutParams.apply { height = AppUtils.dpToPx(heightDp) }
    }
}
