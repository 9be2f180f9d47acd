/*
 * A ListView that asks its parent not to intercept touches while its content is scrolled past the
 * top. Drags then scroll the list instead of the surrounding sheet.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.ListView

class BottomSheetListView(context: Context, p_attrs: AttributeSet) : ListView(context, p_attrs) {

    /**
     * This overload takes a list and does not override View.canScrollVertically. A null or
     * childless list gives false, and any scroll past the first item's top edge gives true.
     */
    fun canScrollVertically(view: AbsListView?) = when {
        view!=null && view.childCount > 0 -> {
            val firstItemVisible = view.firstVisiblePosition == 0
            val topOfFirstItemInvisible = !firstItemVisible || view.getChildAt(0).top != 0

            val lastItemVisible = topOfFirstItemInvisible && view.lastVisiblePosition == view.childCount

            topOfFirstItemInvisible || lastItemVisible
        }
        else -> false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if(canScrollVertically(this)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(ev)
    }

    // Always take the touch stream so the list itself handles scrolling
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
