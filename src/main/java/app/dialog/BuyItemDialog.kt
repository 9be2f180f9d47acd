/*
 * Shows one shop item in a purchase dialog and reports the user's choice back to a caller.
 * Factory.create builds the fragment and sets the item, listener and purchased flag. onCreateView
 * then inflates the layout and calls bindItem, which fills it in: discount badge, countdown, store
 * or in-app currency price, a layout picked by item type, and the purchased stamp. The submit
 * button calls onBuyClicked or onContinueClicked depending on the purchased flag, then dismisses;
 * the close button only dismisses. None of these fields is kept in a Bundle, so they must be set
 * through the factory before the view is created.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.AvatarImages
import app.util.DateUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ShopItem
import com.galvibex.android.app.view.DialogTitleView
import com.galvibex.android.app.view.button.ButtonView

class BuyItemDialog: BaseDialogFragment() {

	companion object {
		/**
		 * Read only through Factory.getLogTag.
		 */
		private val TAG = AppUtils.simpleNameOf(BuyItemDialog::class.java)
		/**
		 * One shared Factory instance; it holds no state, so callers can reuse it for every
		 * dialog.
		 */
		val FACTORY = Factory()
	}

	/**
	 * Set in onCreateView just before bindItem runs; every view lookup in bindItem reads from it,
	 * so binding cannot happen earlier.
	 */
	lateinit var root: View
	/**
	 * Assigned only by Factory.create; a fragment instance created any other way leaves it unset,
	 * and bindItem checks for that before touching it.
	 */
	lateinit var item: ShopItem
	/**
	 * May be null; a click then only dismisses the dialog without reporting anything.
	 */
	var listener: PurchaseListener? = null
	/**
	 * Decides both what bindItem shows (continue button and stamp) and which listener callback
	 * onSubmitClick fires.
	 */
	var purchased = false

	/**
	 * Keyed by view id and emptied in onDestroyView, so it never keeps views from a destroyed view
	 * hierarchy.
	 */
	val viewCache: MutableMap<Int, View> = LinkedHashMap()

	private fun bindItem() {
		// Without an item there is nothing to show, so the dialog closes itself instead of failing
		// on the lateinit access.
		if (!::item.isInitialized) {
			dismissAllowingStateLoss()
			return
		}
		root.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
			onCloseClick(it)
		}
		root.findViewById<ButtonView>(R.id.submitBtn).setOnClickListener {
			onSubmitClick(it)
		}

		val discount = item.discount
		val discountUntil = item.discountUntil
		// && binds tighter than ||, so this reads discount > 0 || (discountUntil set and still in
		// the future).
		if (discount > 0 || discountUntil != null && DateUtils.getMillisLeft(discountUntil) > 0) {
			// Both badges start hidden but keep their space; each is made visible below only when
			// its own condition holds.
			root.findViewById<FrameLayout>(R.id.discountLayout).visibility = View.INVISIBLE
			root.findViewById<FrameLayout>(R.id.timeToEndLayout).visibility = View.INVISIBLE
			if (item.discount > 0) {
				root.findViewById<FrameLayout>(R.id.discountLayout).visibility = View.VISIBLE
				root.findViewById<TextView>(R.id.discountText).text = item.discount.toString() + "%!"
				AppUtils.applyGradientDelayed(
					root.findViewById<TextView>(R.id.discountText),
					R.color.system_orange,
					R.color.gamee_gold,
					context,
					115
				)
				// The struck-through full price only makes sense when a percentage is shown.
				root.findViewById<RelativeLayout>(R.id.fullPriceLayout).visibility = View.VISIBLE
			}
			if (discountUntil != null && DateUtils.getMillisLeft(discountUntil) > 0) {
				root.findViewById<FrameLayout>(R.id.timeToEndLayout).visibility = View.VISIBLE
				root.findViewById<TextView>(R.id.timeToEnd).text = DateUtils.getRemainingShort(discountUntil)
			}
		} else {
			// With no discount and no running deadline, all three layouts are removed from the
			// layout entirely.
			root.findViewById<FrameLayout>(R.id.discountLayout).visibility = View.GONE
			root.findViewById<FrameLayout>(R.id.timeToEndLayout).visibility = View.GONE
			root.findViewById<RelativeLayout>(R.id.fullPriceLayout).visibility = View.GONE
		}
		if (item.isExternal && item.productDetails != null) {
			val buyBtn = root.findViewById<ButtonView>(R.id.submitBtn)
			// Falls back to an empty label when the product has no one-time offer.
			val priceStr = item.productDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
			buyBtn.setText(priceStr)
			val price:Long = item.productDetails?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
			// price before the discount was applied
			val fullPrice = (price * (100F / (100F - item.discount))).toLong()
			val fullPriceTextView = root.findViewById<TextView>(R.id.fullPriceText)
			val fullPriceCurrency = item.productDetails?.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
			// Integer division drops the fraction, so 9,980,000 micros in USD shows as "USD 9".
			fullPriceTextView.text = "$fullPriceCurrency ${fullPrice / 1000000}"
		}
		if (item.isInternal && item.hasInternalPrice()) {
			root.findViewById<ImageView>(R.id.fullPriceCurrencyIcon).visibility = View.VISIBLE
			root.findViewById<ButtonView>(R.id.submitBtn).setCurrency(item.internalPrice!!)
			// Example: 300 tokens at 25% discount gives 300 * (100 / 75) = 400.0, which is
			// truncated to 400 before formatting.
			val fullPrice = item.internalPrice!!.tokenInt * (100F / (100F - item.discount))
			root.findViewById<TextView>(R.id.fullPriceText).text = AppUtils.formatShortCount(fullPrice.toInt())
		}

		root.findViewById<DialogTitleView>(R.id.dialogTitle).setTitle(item.name)
		root.findViewById<TextView>(R.id.currencyText).text = item.getTitleBig(root.context)
		AvatarImages.loadInsideImage(
			context,
			root.findViewById<ImageView>(R.id.itemImage),
			item.picture
		)

		// These three texts are filled for every type; the when block below only decides which of
		// their layouts are visible.
		root.findViewById<TextView>(R.id.adsText).text = item.getAdsDuration(requireContext())
		root.findViewById<TextView>(R.id.gemsText).text = AppUtils.formatShortCount(item.gemsCount)
		root.findViewById<TextView>(R.id.livesText).text =
			if (item.hasInfiniteLives()) item.getInfiniteLivesDuration(requireContext()) else item.livesCount.toString()

		// Single-reward types use singleItemLayout with a colored gradient background. Combined
		// types use multiItemLayout, show only the lives, ads and gems rows they contain, and use
		// the special-offer background with the body_text_6 price color. Types that match no
		// branch keep the layout's default visibility.
		when (item.itemType) {
			ShopItem.Type.ADS_AND_GEMS -> {
				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.VISIBLE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.GONE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.VISIBLE

				root.findViewById<LinearLayout>(R.id.livesLayout).visibility = View.GONE
				root.findViewById<LinearLayout>(R.id.adsLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.gemsLayout).visibility = View.VISIBLE

				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.img_special_offer_dialog_background)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_6))
			}
			ShopItem.Type.ADS -> {
				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.GONE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.GONE

				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.shape_gradient_shop_item_bg_blue)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_1))
			}

			ShopItem.Type.GEMS -> {
				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.VISIBLE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.GONE

				// Only GEMS and LIVES set their own icon; ADS and INFINITE_LIVES hide the icon
				// instead.
				root.findViewById<ImageView>(R.id.currencyIcon).setImageResource(R.drawable.ic_gem)
				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.shape_gradient_shop_item_bg_pink)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_1))
			}

			ShopItem.Type.INFINITE_LIVES -> {

				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.GONE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.GONE

				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.shape_gradient_shop_item_bg_red)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_1))
			}

			ShopItem.Type.LIVES -> {
				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.VISIBLE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.GONE

				root.findViewById<ImageView>(R.id.currencyIcon).setImageResource(R.drawable.ic_lives)
				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.shape_gradient_shop_item_bg_red)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_1))
			}

			ShopItem.Type.ADS_AND_INF_LIVES -> {
				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.GONE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.GONE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.VISIBLE

				root.findViewById<LinearLayout>(R.id.livesLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.adsLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.gemsLayout).visibility = View.GONE

				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.img_special_offer_dialog_background)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_6))
			}

			ShopItem.Type.ADS_AND_GEMS_AND_INF_LIVES -> {
				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.GONE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.GONE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.VISIBLE

				root.findViewById<LinearLayout>(R.id.livesLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.adsLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.gemsLayout).visibility = View.VISIBLE

				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.img_special_offer_dialog_background)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_6))
			}

			ShopItem.Type.ADS_AND_LIVES -> {
				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.GONE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.GONE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.VISIBLE

				root.findViewById<LinearLayout>(R.id.livesLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.adsLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.gemsLayout).visibility = View.GONE

				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.img_special_offer_dialog_background)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_6))
			}
			ShopItem.Type.GEMS_AND_INF_LIVES -> {
				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.GONE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.GONE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.VISIBLE

				root.findViewById<LinearLayout>(R.id.livesLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.adsLayout).visibility = View.GONE
				root.findViewById<LinearLayout>(R.id.gemsLayout).visibility = View.VISIBLE

				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.img_special_offer_dialog_background)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_6))
			}

			ShopItem.Type.ADS_AND_GEMS_AND_LIVES -> {
				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.GONE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.GONE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.VISIBLE

				root.findViewById<LinearLayout>(R.id.livesLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.adsLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.gemsLayout).visibility = View.VISIBLE

				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.img_special_offer_dialog_background)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_6))
			}

			ShopItem.Type.GEMS_AND_LIVES -> {
				root.findViewById<ImageView>(R.id.currencyIcon).visibility = View.GONE
				root.findViewById<FrameLayout>(R.id.singleItemLayout).visibility = View.GONE
				root.findViewById<LinearLayout>(R.id.multiItemLayout).visibility = View.VISIBLE

				root.findViewById<LinearLayout>(R.id.livesLayout).visibility = View.VISIBLE
				root.findViewById<LinearLayout>(R.id.adsLayout).visibility = View.GONE
				root.findViewById<LinearLayout>(R.id.gemsLayout).visibility = View.VISIBLE

				root.findViewById<ImageView>(R.id.backgroundView).setBackgroundResource(R.drawable.img_special_offer_dialog_background)
				root.findViewById<TextView>(R.id.fullPriceText).setTextColor(ContextCompat.getColor(requireContext(), R.color.body_text_6))
			}
			else -> {}
		}

		// An already purchased item turns the buy button into a continue button. Gems and icon are
		// set to 0 so no price remains on it.
		if (purchased) {
			root.findViewById<ButtonView>(R.id.submitBtn).setText(root.context.getString(R.string.text_continue))
			root.findViewById<ButtonView>(R.id.submitBtn).setGems(0)
			root.findViewById<ButtonView>(R.id.submitBtn).setIcon(0)
			root.findViewById<FrameLayout>(R.id.itemPurchasedLayout).visibility = View.VISIBLE
			val animation = AnimationUtils.loadAnimation(context, R.anim.anim_stamp)
			// The stamp animation starts 150 ms after it is scheduled.
			animation.startOffset = 150
			root.findViewById<ImageView>(R.id.purchasedStamp).startAnimation(animation)
		}
		// A popular item hides the new tag, so at most one of the two tags is visible.
		root.findViewById<TextView>(R.id.newOfferTag).visibility = if (item.new && !item.popular) View.VISIBLE else View.GONE
		root.findViewById<TextView>(R.id.popularTag).visibility = if (item.popular) View.VISIBLE else View.GONE
		// TextUtils.isEmpty is true for null as well as for an empty string. When this is false,
		// the URL image is loaded into the same backgroundView that the type branch above gave a
		// background resource.
		if (!TextUtils.isEmpty(item.detailPicture))
			AvatarImages.loadImageUrl(
				context,
				root.findViewById<ImageView>(R.id.backgroundView),
				item.detailPicture,
			)
	}

	/**
	 * Reports the item to whichever callback matches the purchased state. The dialog is dismissed
	 * even when no listener is set.
	 */
	private fun onSubmitClick(v: View) {
		if (!purchased) {
			listener?.onBuyClicked(item)
		} else {
			listener?.onContinueClicked(item)
		}
		// Allowing state loss lets the dismiss go through even if the host has already saved its
		// state.
		dismissAllowingStateLoss()
	}

	private fun onCloseClick(v: View) {
		dismissAllowingStateLoss()
	}

	/**
	 * Nothing to set up here; all binding happens in onCreateView once root exists.
	 */
	override fun onSetup() {

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// The base class builds the view, and it is treated as non-null here because bindItem
		// needs it at once.
		root = super.onCreateView(inflater, container, savedInstanceState)!!
		bindItem()
		return root
	}

	/**
	 * Layout for the base class to inflate; every view id looked up in bindItem must exist in it.
	 */
	override fun getLayoutId() = R.layout.fragment_dialog_buy_item_from_shop

	fun clearViewCache() {
		viewCache.clear()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		clearViewCache()
	}

	/**
	 * Produces configured dialogs so that item, listener and purchased are always set before the
	 * view is created.
	 */
	class Factory {
		fun getLogTag(): String = TAG

		/**
		 * Assigns all three fields on the new instance before returning it, ready to be shown.
		 */
		fun create(item: ShopItem, callback: PurchaseListener, isPurchased: Boolean): BuyItemDialog =
			BuyItemDialog().also {
				it.item = item
				it.listener = callback
				it.purchased = isPurchased
			}
	}

	/**
	 * Implemented by the caller; exactly one of these methods runs per submit click, chosen by the
	 * purchased flag.
	 */
	interface PurchaseListener {
		fun onContinueClicked(item: ShopItem)
		fun onBuyClicked(item: ShopItem)
	}
}
