package com.galvibex.android.app.adapter.viewholder

import android.view.View

/**
 * Holds the view of a list row, kept in the row view's tag so a recycled view is bound again.
 */
class BaseViewHolder(private val view: View) {

    fun getView(): View = view
}
