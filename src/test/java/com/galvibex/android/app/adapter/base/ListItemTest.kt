/*
 * Checks that the adapters accept each of the alternative hook names the item types offer. Each
 * ListItem implementation overrides one of three layout accessors, and BindingAdapter2 is expected
 * to use whichever one is present as the row's view type. The AdapterItem sections override either
 * createViewHolder with bindViewHolder, or onCreateViewHolder with bindPrizeView. MultiTypeAdapter
 * must route both creation and binding to the right section.
 */
package com.galvibex.android.app.adapter.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.adapter.BindingAdapter2
import app.ui.friend.AdapterItem
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** List rows and sections name their layout, view type and hooks under several names; each reaches the adapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListItemTest {

    /**
     * Overrides only getLayoutId. The next two use getLayoutRes and the layoutResId property, each
     * with a distinct layout, so a mix-up shows as a wrong id.
     */
    private class ByLayoutId : ListItem<String> {
        override fun data() = "a"
        override fun getLayoutId() = R.layout.layout_friend_row
    }

    private class ByLayoutRes : ListItem<String> {
        override fun data() = "b"
        override fun getLayoutRes() = R.layout.layout_avatar_row
    }

    private class ByLayoutResId : ListItem<String> {
        override fun data() = "c"
        override val layoutResId: Int
            get() = R.layout.layout_space_row
    }

    @Test
    fun eachLayoutAccessorGivesTheRowItsViewType() {
        // replaceItems fills the adapter without a RecyclerView, and the view type read back is
        // the layout id itself.
        val adapter = BindingAdapter2<ListItem<*>>()
        adapter.replaceItems(listOf(ByLayoutId(), ByLayoutRes(), ByLayoutResId()))

        assertEquals(R.layout.layout_friend_row, adapter.getItemViewType(0))
        assertEquals(R.layout.layout_avatar_row, adapter.getItemViewType(1))
        assertEquals(R.layout.layout_space_row, adapter.getItemViewType(2))
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Uses createViewHolder and bindViewHolder, with view type 201 and a FrameLayout row. bound
     * records that binding reached this section.
     */
    private class CreatesAndBinds : AdapterItem() {
        var bound = false
        override fun getViewType() = 201
        override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = Holder(FrameLayout(context))
        override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) { bound = true }
    }

    /**
     * Uses the other pair, onCreateViewHolder and bindPrizeView, with view type 202 and a plain
     * View row, so its rows can be told apart from the first section's.
     */
    private class OnCreatesAndBindsPrize : AdapterItem() {
        var bound = false
        override fun getViewType() = 202
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = Holder(View(context))
        override fun bindPrizeView(context: Context, holder: RecyclerView.ViewHolder, position: Int) { bound = true }
    }

    @Test
    fun eachSectionMakesAndFillsItsOwnRow() {
        val context = RuntimeEnvironment.getApplication()
        val first = CreatesAndBinds()
        val second = OnCreatesAndBindsPrize()
        val adapter = MultiTypeAdapter(context)
        // The second argument is the position each section takes.
        adapter.add(first, 0)
        adapter.add(second, 1)
        val parent = FrameLayout(context)

        for (position in 0..1) {
            // Creation gets only the view type, so the adapter has to find the section from 201 or
            // 202. Binding then goes by position.
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            // Position 0 must yield the first section's FrameLayout, and position 1 the second
            // section's plain View, which is not a ViewGroup.
            assertTrue(if (position == 0) holder.itemView is FrameLayout else holder.itemView !is ViewGroup)
        }
        assertTrue(first.bound)
        assertTrue(second.bound)
    }
}
