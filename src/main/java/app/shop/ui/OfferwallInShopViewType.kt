/*
 * A shop row that opens the offerwall when tapped. Bind attaches a press effect and a click
 * listener to the root layout. The enabled flag is used only as the row's data and for equality,
 * and it does not change what bind shows.
 */
package app.shop.ui

import android.view.View
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_item_in_shop_offerwall_row.view.*
import com.galvibex.android.app.adapter.base.ListItem

class OfferwallInShopViewType(private val enabled: Boolean) : ListItem<Boolean> {

    private var rootView: View? = null

    override fun bind(root: View) {
        rootView = root

        root.rootLayout.setOnTouchListener(PressEffectListener(root.rootLayout, PressEffectListener.Type.BUTTON_SOLID))
        root.rootLayout.setOnClickListener { onOfferwallClick(it) }
    }

    private fun onOfferwallClick(view: View) {
        // If socialLoginHelper is null, the tap does nothing.
        AppController.socialLoginHelper?.showOfferwall()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_item_in_shop_offerwall_row
    }

    override fun data(): Boolean {
        return enabled
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfferwallInShopViewType) return false
        return enabled == other.enabled
    }

    override fun hashCode(): Int {
        // The hash follows equals, which compares only the enabled flag.
        return if (enabled) 1 else 0
    }

    override fun toString(): String {
        return "OfferwallInShopViewType(boolean=$enabled)"
    }
}
