/*
 * Shows a list of ShopItems as a two-column grid nested inside one row. On each bind it attaches a
 * lazily created adapter to the row's RecyclerView and wraps every item in an ItemInShopViewType
 * that shares this row's callback. It then replaces the adapter's contents with those wrappers.
 * The adapter is created once per instance and reused on later binds.
 */
package app.shop.ui

import app.adapter.BindingAdapter2
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ShopItem
import com.galvibex.android.app.lazy.LazyFactory
import kotlinx.android.synthetic.main.layout_items_in_shop_row.view.*
import com.galvibex.android.app.adapter.base.ListItem

class ItemsInShopViewType(private val items: ArrayList<ShopItem>, private var callback: ItemInShopViewType.ItemInShopCallback?) : ListItem<ArrayList<ShopItem>> {

    private var rootView: View? = null

    /**
     * The adapter is built on the first getAdapter call, and every later call returns that same
     * instance.
     */
    private val adapterLazy = LazyFactory.create { BindingAdapter2<ListItem<*>>() }

    private fun getAdapter() = adapterLazy.value

    override fun bind(root: View) {
        rootView = root

        root.recyclerView.layoutManager = GridLayoutManager(root.context, 2)
        root.recyclerView.adapter = getAdapter()

        // The inner grid does not take part in nested scrolling, and its size is declared fixed so
        // that content changes do not resize it.
        root.recyclerView.isNestedScrollingEnabled = false
        root.recyclerView.setHasFixedSize(true)

        // Item order is kept, and an empty list gives an empty grid.
        val mItems = ArrayList<ListItem<*>>()
        for (i in items) {
            mItems.add(ItemInShopViewType(i, callback))
        }

        getAdapter().replaceItems(mItems)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_items_in_shop_row
    }

    override fun data(): ArrayList<ShopItem> {
        return items
    }

    /**
     * The ArrayList is compared element by element, together with the callback.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemsInShopViewType) return false
        if (items != other.items) return false
        if (callback != other.callback) return false
        return true
    }

    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ItemsInShopViewType(items=$items, callback=$callback)"
    }
}
