package com.galvibex.android.app.adapter.base

import android.view.View

/**
 * A row of a BindingAdapter2: its data, its layout (which is also its view type) and how it fills
 * the inflated view. The layout may be given under any of the accessor names; layoutId() reaches
 * whichever one the row overrides.
 */
interface ListItem<T> {

    fun data(): T

    fun bind(root: View) {}

    /** Runs after the data binding has been applied. */
    fun bindView(root: View) = bind(root)

    /** Called when the row leaves the list. */
    fun release() {}

    val layoutResId: Int
        get() = 0

    fun getLayoutRes(): Int = layoutResId

    fun getLayoutId(): Int = getLayoutRes()

    fun layoutId(): Int = getLayoutId()
}
