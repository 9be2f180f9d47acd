/*
 * Fills one large shop-list row from a ShopItem and sends taps on the card to an optional
 * callback. The list framework reads layoutResId to inflate the row, then calls bind() with that
 * view; data() hands back the same ShopItem. bind() first sets the picture, name, title and
 * discount badge. It then styles the card according to the item's Type, and fills the price from
 * either store product details or an in-app token price. Last it sets the tags, the countdown, the
 * promo image and the click handling. Taps reach the callback through the companion's onCardClick,
 * which does nothing when the callback is null.
 */
package app.shop.ui

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.galvibex.android.app.adapter.base.ListItem
import app.util.AppUtils
import app.util.AvatarImages
import app.util.DateUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ShopItem
import com.galvibex.android.app.model.ShopItem.Type
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_item_in_shop_big_row.view.*

data class ShopItemBigRow(
    private val shopItem: ShopItem,
    private var callback: ItemInShopViewType.ItemInShopCallback?
) : ListItem<ShopItem> {

    // The view most recently passed to bind().
    private var rootView: View? = null

    // Layout inflated for this row; every synthetic view used in bind(), such as root.price and
    // root.discount, is looked up in this layout.
    override val layoutResId: Int
        get() = R.layout.layout_item_in_shop_big_row

    // Silences deprecation warnings for the whole bind body.
    @Suppress("DEPRECATION")
    override fun bind(root: View) {
        rootView = root
        val context = root.context

        // The product picture goes into root.image; its scale type is set later in the when block,
        // by item type.
        AvatarImages.loadInsideImage(context, root.image, shopItem.picture)

        // The badge reads "-20%" for discount 20 and is hidden at 0 or below; the discount block
        // further down sets it again and also toggles the full-price layout.
        if (shopItem.discount > 0) {
            root.discount.text = "-" + shopItem.discount.toString() + "%"
            root.discount.visibility = View.VISIBLE
        } else
            root.discount.visibility = View.GONE

        root.name.text = shopItem.name

        // The title text comes from ShopItem.getTitleBig, which takes the row's context.
        root.currencyText.text = shopItem.getTitleBig(root.context)

        // The branches produce two looks. ADS, GEMS, LIVES and INFINITE_LIVES get a gradient card,
        // the translucent price strip, body_text_6, CENTER_INSIDE and a visible currencyLayout.
        // Every combined type gets the special-offer panel, the gold strip, body_text_3, FIT_END
        // and a hidden currencyLayout. Types that reach the empty else leave these views as they
        // were.
        when (shopItem.itemType) {
            Type.ADS -> {
                root.currencyIcon.visibility = View.GONE
                root.currencyLayout.visibility = View.VISIBLE

                root.promoCardPicture.setImageResource(R.drawable.shape_gradient_item_bg_blue)
                root.priceLayout.setBackgroundResource(R.color.dark_gunmetal_20_percent)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_6
                    )
                )

                root.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }

            Type.GEMS -> {
                root.currencyIcon.visibility = View.VISIBLE
                root.currencyLayout.visibility = View.VISIBLE

                root.promoCardPicture.setImageResource(R.drawable.shape_gradient_item_bg_pink)
                root.priceLayout.setBackgroundResource(R.color.dark_gunmetal_20_percent)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_6
                    )
                )

                root.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }

            Type.LIVES -> {
                root.currencyIcon.visibility = View.GONE
                root.currencyLayout.visibility = View.VISIBLE

                root.promoCardPicture.setImageResource(R.drawable.shape_gradient_item_bg_deep_orange)
                root.priceLayout.setBackgroundResource(R.color.dark_gunmetal_20_percent)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_6
                    )
                )

                root.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }

            Type.ADS_AND_GEMS -> {
                // currencyIcon is shown only for GEMS, ADS_AND_GEMS, GEMS_AND_LIVES and
                // GEMS_AND_INF_LIVES; the three-part bundles hide it.
                root.currencyIcon.visibility = View.VISIBLE
                root.currencyLayout.visibility = View.GONE

                root.promoCardPicture.setImageResource(R.drawable.img_special_offer_panel_background)
                root.priceLayout.setBackgroundResource(R.drawable.shape_the_gold_horizontral)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_3
                    )
                )

                root.image.scaleType = ImageView.ScaleType.FIT_END
            }

            Type.ADS_AND_LIVES -> {
                root.currencyIcon.visibility = View.GONE
                root.currencyLayout.visibility = View.GONE

                root.promoCardPicture.setImageResource(R.drawable.img_special_offer_panel_background)
                root.priceLayout.setBackgroundResource(R.drawable.shape_the_gold_horizontral)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_3
                    )
                )

                root.image.scaleType = ImageView.ScaleType.FIT_END
            }

            Type.GEMS_AND_LIVES -> {
                root.currencyIcon.visibility = View.VISIBLE
                root.currencyLayout.visibility = View.GONE

                root.promoCardPicture.setImageResource(R.drawable.img_special_offer_panel_background)
                root.priceLayout.setBackgroundResource(R.drawable.shape_the_gold_horizontral)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_3
                    )
                )

                root.image.scaleType = ImageView.ScaleType.FIT_END
            }

            Type.ADS_AND_GEMS_AND_LIVES -> {
                root.currencyIcon.visibility = View.GONE
                root.currencyLayout.visibility = View.GONE

                root.promoCardPicture.setImageResource(R.drawable.img_special_offer_panel_background)
                root.priceLayout.setBackgroundResource(R.drawable.shape_the_gold_horizontral)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_3
                    )
                )

                root.image.scaleType = ImageView.ScaleType.FIT_END
            }

            Type.INFINITE_LIVES -> {
                root.currencyIcon.visibility = View.GONE
                root.currencyLayout.visibility = View.VISIBLE

                root.promoCardPicture.setImageResource(R.drawable.shape_gradient_item_bg_deep_orange)
                root.priceLayout.setBackgroundResource(R.color.dark_gunmetal_20_percent)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_6
                    )
                )

                root.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }

            Type.GEMS_AND_INF_LIVES -> {
                root.currencyIcon.visibility = View.VISIBLE
                root.currencyLayout.visibility = View.GONE

                root.promoCardPicture.setImageResource(R.drawable.img_special_offer_panel_background)
                root.priceLayout.setBackgroundResource(R.drawable.shape_the_gold_horizontral)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_3
                    )
                )

                root.image.scaleType = ImageView.ScaleType.FIT_END
            }

            Type.ADS_AND_INF_LIVES -> {
                root.currencyIcon.visibility = View.GONE
                root.currencyLayout.visibility = View.GONE

                root.promoCardPicture.setImageResource(R.drawable.img_special_offer_panel_background)
                root.priceLayout.setBackgroundResource(R.drawable.shape_the_gold_horizontral)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_3
                    )
                )

                root.image.scaleType = ImageView.ScaleType.FIT_END
            }

            Type.ADS_AND_GEMS_AND_INF_LIVES -> {
                root.currencyIcon.visibility = View.GONE
                root.currencyLayout.visibility = View.GONE

                root.promoCardPicture.setImageResource(R.drawable.img_special_offer_panel_background)
                root.priceLayout.setBackgroundResource(R.drawable.shape_the_gold_horizontral)
                root.price.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.body_text_3
                    )
                )

                root.image.scaleType = ImageView.ScaleType.FIT_END
            }

            else -> {
            }
        }

        // Discount.
        if (shopItem.discount > 0) {
            // The full-price layout follows the discount, so an original price appears only next
            // to a discounted one.
            root.discount.text = "-" + shopItem.discount.toString() + "%"
            root.discount.visibility = View.VISIBLE
            root.fullPriceLayout.visibility = View.VISIBLE
        } else {
            root.discount.visibility = View.GONE
            root.fullPriceLayout.visibility = View.GONE
        }

        // External price.
        if (shopItem.isExternal && shopItem.productDetails != null) {
            // Store-sold items show the store's already formatted price, or empty text when the
            // one-time offer details are missing.
            root.price.text = shopItem.productDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
            // The store price is in micros, where 1,000,000 micros equal one currency unit;
            // missing details give 0.
            val baseFullPrice: Long = shopItem.productDetails?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0
            // The discounted price is scaled back up to the full price, times 100 / (100 -
            // discount). With discount 20 and 4,990,000 micros: 1.25 × 4,990,000 = 6,237,500.
            val fullPrice = (100.0f / (100.0f - shopItem.discount) * baseFullPrice).toLong()
            // The currency code is followed by whole units only, because the integer division
            // drops the fraction. In the example above, 6,237,500 / 1,000,000 prints as 6.
            root.fullPriceText.text = "${shopItem.productDetails?.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""} ${fullPrice / 1000000}"
        }

        // Internal price.
        if (shopItem.isInternal && shopItem.hasInternalPrice()) {
            // Both price and full-price icons show the internal price's icon, so the two amounts
            // read in the same token currency.
            root.fullPriceCurrencyIcon.visibility = View.VISIBLE
            AvatarImages.loadImageObject(
                context,
                root.fullPriceCurrencyIcon,
                shopItem.internalPrice?.icon
            )

            root.priceCurrencyIcon.visibility = View.VISIBLE
            AvatarImages.loadImageObject(context, root.priceCurrencyIcon, shopItem.internalPrice?.icon)

            // The !! here requires internalPrice and its tokenInt to be non-null once
            // hasInternalPrice() is true; otherwise bind throws a NullPointerException.
            root.price.text = AppUtils.formatShortCount(shopItem.internalPrice?.tokenInt!!)
            // The full token price uses the same scale-up as the store price and is cut to Int.
            // With tokenInt 80 and discount 20: 1.25 × 80 = 100, which goes to formatShortCount.
            root.fullPriceText.text = AppUtils.formatShortCount((100.0f / (100.0f - shopItem.discount) * shopItem.internalPrice!!.tokenInt!!).toInt())
        } else {
            // When there is no usable internal price, both token icons are hidden; the price text
            // keeps whatever the store branch or the layout gave it.
            root.priceCurrencyIcon.visibility = View.GONE
            root.fullPriceCurrencyIcon.visibility = View.GONE
        }

        // The "new" tag is suppressed when the item is also popular, so at most one of the two
        // tags is visible.
        root.newOfferTag.visibility = if (shopItem.new && !shopItem.popular) View.VISIBLE else View.GONE
        root.popularTag.visibility = if (shopItem.popular) View.VISIBLE else View.GONE

        // The countdown appears only while discountUntil is non-empty and DateUtils still reports
        // time left above 0; otherwise the whole countdown layout is gone.
        if (!TextUtils.isEmpty(shopItem.discountUntil) && DateUtils.getMillisLeft(shopItem.discountUntil) > 0) {
            root.timeToEndLayout.visibility = View.VISIBLE
            root.timeToEnd.text =
                DateUtils.getRemainingShort(shopItem.discountUntil!!)
        } else
            root.timeToEndLayout.visibility = View.GONE

        // This load is requested after the when block has set the type's drawable. An empty
        // promoCardPicture keeps that drawable, and a URL asks for the remote image in its place.
        if (!TextUtils.isEmpty(shopItem.promoCardPicture))
            AvatarImages.loadImageUrl(root.context, root.promoCardPicture, shopItem.promoCardPicture)

        // The press effect is attached as a touch listener on rootLayout, in addition to the click
        // listener set below.
        root.rootLayout.setOnTouchListener(
            PressEffectListener(
                root.rootLayout,
                PressEffectListener.Type.BUTTON_SOLID
            )
        )
        // The lambda passes this row rather than the view's data, so the companion reads shopItem
        // and callback from the row itself.
        root.rootLayout.setOnClickListener { onCardClick(this@ShopItemBigRow, it) }
    }

    // Returns the same ShopItem the row was built with, for the list code to identify or compare
    // rows.
    override fun data(): ShopItem {
        return shopItem
    }

    // Replaces the data class's generated text, listing the item and callback under the label
    // ItemInShopBigViewType.
    override fun toString(): String {
        return "ItemInShopBigViewType(shopItem=$shopItem, callback=$callback)"
    }

    companion object {

        /**
         * The tapped view is not used; with a null callback the safe call makes a tap do nothing.
         */
        private fun onCardClick(row: ShopItemBigRow, view: View) {
            row.callback?.onItemClick(row.shopItem)
        }
    }
}
