/*
 * Binds one shop offer into a grid card whose width is set in code to half the screen minus
 * margins. The binding is a single pass over the ShopItem: it loads the picture and titles, picks
 * colors and backgrounds by item type, then fills in discount, price, tags and countdown. External
 * items take their price from the store product details, and internal items take it from a token
 * price with an icon. A card click passes the item to the callback's onItemClick. Two instances
 * compare equal when both the item and the callback are equal.
 */
package app.shop.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ShopItem
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_item_in_shop_row.view.*
import com.galvibex.android.app.adapter.base.ListItem
import app.util.AppUtils
import app.util.AvatarImages
import app.util.DateUtils

/**
 * Wraps one ShopItem and a nullable callback; with a null callback the card still shows press
 * feedback, but a click does nothing.
 */
class ItemInShopViewType(private val shopItem: ShopItem, private var callback: ItemInShopCallback?) : ListItem<ShopItem> {

    interface ItemInShopCallback {
        fun onClose()
        fun onRefresh()
        fun onItemClick(item: ShopItem)
    }

    private var rootView: View? = null

    override fun bind(root: View) {
        rootView = root

        // Both currency icons are hidden first because this view may have been bound to another
        // item before; the internal-price branch below turns them back on.
        root.priceCurrencyIcon.visibility = View.GONE
        root.fullPriceCurrencyIcon.visibility = View.GONE

        // The width is computed in dp and converted to px, so a 360 dp screen gives (360 - 24) / 2
        // = 168 dp.
        val layoutParams = root.rootLayout.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = AppUtils.dpToPx(getItemWidth(root.context))
        root.rootLayout.layoutParams = layoutParams

        AvatarImages.loadInsideImage(root.context, root.image, shopItem.picture)
        root.title.text = shopItem.name
        root.currencyText.text = shopItem.getTitleBig(root.context)

        // Types that include GEMS show the currency icon. Only the four single types set a card
        // color; the combined types change only the icon and the background, and an unlisted type
        // changes nothing.
        when (shopItem.itemType) {

            ShopItem.Type.GEMS -> {
                root.card.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.sky_purple))
                root.currencyIcon.visibility = View.VISIBLE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_pink)
            }

            ShopItem.Type.ADS -> {
                root.card.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.silk))
                root.currencyIcon.visibility = View.GONE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_blue)
            }

            ShopItem.Type.LIVES -> {
                root.card.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.sky_red))
                root.currencyIcon.visibility = View.GONE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_deep_orange)
            }

            ShopItem.Type.INFINITE_LIVES -> {
                root.card.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.sky_red))
                root.currencyIcon.visibility = View.GONE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_deep_orange)
            }

            ShopItem.Type.ADS_AND_GEMS -> {
                root.currencyIcon.visibility = View.VISIBLE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_orange)
            }

            ShopItem.Type.ADS_AND_LIVES -> {
                root.currencyIcon.visibility = View.GONE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_orange)
            }
            ShopItem.Type.ADS_AND_INF_LIVES -> {
                root.currencyIcon.visibility = View.GONE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_orange)
            }

            ShopItem.Type.GEMS_AND_LIVES -> {
                root.currencyIcon.visibility = View.VISIBLE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_orange)
            }

            ShopItem.Type.GEMS_AND_INF_LIVES -> {
                root.currencyIcon.visibility = View.VISIBLE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_orange)
            }

            ShopItem.Type.ADS_AND_GEMS_AND_LIVES -> {
                root.currencyIcon.visibility = View.VISIBLE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_orange)
            }

            ShopItem.Type.ADS_AND_GEMS_AND_INF_LIVES -> {
                root.currencyIcon.visibility = View.VISIBLE
                root.backgroundView.setBackgroundResource(R.drawable.shape_gradient_item_bg_orange)
            }

            else -> {
            }
        }

        root.card.setOnClickListener { onCardClick(it) }
        root.card.setOnTouchListener(PressEffectListener(root.card, PressEffectListener.Type.BUTTON_SOLID))

        // A positive discount shows a badge such as "-20%" and the crossed full price; zero or a
        // negative value hides both.
        if (shopItem.discount > 0) {
            root.discount.text = "-${shopItem.discount}%"
            root.discount.visibility = View.VISIBLE
            root.fullPriceLayout.visibility = View.VISIBLE
        } else {
            root.discount.visibility = View.GONE
            root.fullPriceLayout.visibility = View.GONE
        }

        // The full price is worked back from the discounted store price. For example, 8,000,000
        // micros at 20% off gives 8,000,000 × 100 / 80 = 10,000,000 micros, shown as "USD 10".
        // Integer division by 1,000,000 drops any fraction.
        if (shopItem.isExternal && shopItem.productDetails != null) {
            root.price.text = shopItem.productDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
            val priceAmount = (shopItem.productDetails?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L)
            // price before the discount, still in micros
            val fullPriceAmount = (priceAmount * (100.0f / (100.0f - shopItem.discount))).toLong()
            root.fullPriceText.text = "${shopItem.productDetails?.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""} ${fullPriceAmount / 1000000}"
        }

        // Both icons load the same internal currency image. The full price uses the same reverse
        // formula truncated to Int, so 80 tokens at 20% off shows 100.
        if (shopItem.isInternal && shopItem.hasInternalPrice()) {
            root.fullPriceCurrencyIcon.visibility = View.VISIBLE

            AvatarImages.loadImageObject(root.context, root.fullPriceCurrencyIcon, shopItem.internalPrice?.icon)

            root.priceCurrencyIcon.visibility = View.VISIBLE

            AvatarImages.loadImageObject(root.context, root.priceCurrencyIcon, shopItem.internalPrice?.icon)

            root.price.text = AppUtils.formatShortCount(shopItem.internalPrice?.tokenInt!!)
            root.fullPriceText.text = AppUtils.formatShortCount((shopItem.internalPrice!!.tokenInt * (100.0f / (100.0f - shopItem.discount))).toInt())
        } else {
            root.priceCurrencyIcon.visibility = View.GONE
            root.fullPriceCurrencyIcon.visibility = View.GONE
        }

        // The popular tag takes priority, and the new tag shows only on items that are new but not
        // popular.
        root.newOfferTag.visibility = if (shopItem.new && !shopItem.popular) View.VISIBLE else View.GONE
        root.popularTag.visibility = if (shopItem.popular) View.VISIBLE else View.GONE

        // The countdown shows only when an end date is set and time still remains; an expired or
        // empty date hides it.
        if (!TextUtils.isEmpty(shopItem.discountUntil)
                && DateUtils.getMillisLeft(shopItem.discountUntil!!) > 0L) {
            root.timeToEndLayout.visibility = View.VISIBLE
            root.timeToEnd.text = DateUtils.getRemainingShort(shopItem.discountUntil!!)
        } else {
            root.timeToEndLayout.visibility = View.GONE
        }
    }

    // width of one of the two grid columns
    private fun getItemWidth(context: Context): Int {
        // 12 dp is subtracted on each side, then the result is halved with integer division, so an
        // odd remainder rounds down.
        val sdpWidthPixel = AppUtils.getScreenWidthDp(context) - 12 * 2
        return (sdpWidthPixel / 2)
    }

    private fun onCardClick(view: View) {
        callback?.onItemClick(shopItem)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_item_in_shop_row
    }

    override fun data(): ShopItem {
        return shopItem
    }

    /**
     * The callback counts toward equality, so the same item paired with different callbacks gives
     * unequal rows.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemInShopViewType) return false
        if (shopItem != other.shopItem) return false
        if (callback != other.callback) return false
        return true
    }

    override fun hashCode(): Int {
        var result = shopItem.hashCode()
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ItemInShopViewType(shopItem=$shopItem, callback=$callback)"
    }
}
