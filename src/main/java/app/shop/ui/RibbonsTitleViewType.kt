/*
 * Binds one title row of a list: a coloured ribbon image and a title picked by RibbonType, a help
 * button shown only for ADS, and an optional block showing how long ads stay removed. bindView
 * must run first, because it stores the root view that applyType writes to. It applies the
 * constructor type and forwards button clicks to the optional ActionCallback. Equality uses the
 * type, the callback and the timestamp flag.
 */
package app.shop.ui

import android.view.View
import com.galvibex.android.app.adapter.base.ListItem
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_ribbons_title_row.view.*

class RibbonsTitleViewType(
    private var type: RibbonType,
    private var callback: ActionCallback?,
    private var showAdsRemovedTimestamp: Boolean
): ListItem<Boolean> {

    // Set only in bindView; until then every rootView?. call in applyType does nothing.
    private var rootView: View? = null

    override fun data(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_ribbons_title_row
    }

    override fun bindView(root: View) {
        rootView = root
        applyType(type)
        // The touch listener only adds the press effect and the click listener does the action; a
        // null callback makes the tap do nothing.
        root.questionBtn.setOnTouchListener(PressEffectListener(root.questionBtn, PressEffectListener.Type.BUTTON_SOLID))
        root.questionBtn.setOnClickListener { callback?.onActionClick() }
    }

    // Can be called again after binding to restyle the row, but newType is not stored, so a later
    // bindView applies the constructor type again.
    fun applyType(newType: RibbonType) {
        rootView?.questionBtn?.visibility = if (newType == RibbonType.ADS) View.VISIBLE else View.GONE

        // Both when blocks are expressions covering every RibbonType, so a new enum value will not
        // compile until it gets a title and a ribbon here.
        rootView?.titleView?.text = rootView?.context?.getString(when (newType) {
            RibbonType.PROMO_OFFERS -> R.string.title_promo_offers
            RibbonType.SPECIAL_OFFERS -> R.string.title_special_offers
            RibbonType.ADS -> R.string.title_go_ad_free
            RibbonType.GEMS -> R.string.text_gems
            RibbonType.LIVES -> R.string.text_lives
            RibbonType.FREEBIES -> R.string.text_freebies
            RibbonType.SPECIAL_EVENTS -> R.string.text_special_events
            RibbonType.ACTIVE_EVENTS -> R.string.text_active_events
            RibbonType.UPCOMING_EVENTS -> R.string.text_upcoming_events
        })

        val ribbonRes = when (newType) {
            RibbonType.PROMO_OFFERS -> R.drawable.img_ribbon_title_green
            RibbonType.SPECIAL_OFFERS -> R.drawable.img_ribbon_title_orange
            RibbonType.ADS -> R.drawable.img_ribbon_title_blue
            RibbonType.GEMS -> R.drawable.img_ribbon_title_pink
            RibbonType.LIVES -> R.drawable.img_ribbon_title_red
            RibbonType.FREEBIES -> R.drawable.img_ribbon_title_purple
            RibbonType.SPECIAL_EVENTS -> R.drawable.img_ribbon_title_wine
            RibbonType.ACTIVE_EVENTS -> R.drawable.img_ribbon_title_green
            RibbonType.UPCOMING_EVENTS -> R.drawable.img_ribbon_title_dark_blue
        }

        rootView?.ribbonView?.setImageResource(ribbonRes)

        // The flag comes from the constructor and not from the type, so the ads-removed block can
        // appear under any ribbon.
        if (showAdsRemovedTimestamp) {
            rootView?.adsRemovedLayout?.visibility = View.VISIBLE
            // The remaining-time text is filled from the stored preference before the branch, even
            // when the permanent case then hides its layout.
            rootView?.timeToEnd?.text = DateUtils.getRemainingShort(AppPrefs.getString("pref_user_disable_ads", "") ?: "")
            // Permanent ad-free hides the countdown and shows the lifetime text; otherwise the
            // countdown stays visible with the plain removed text.
            if(AppUtils.hasPermanentAdFree()){
                rootView?.timeToEndLayout?.visibility = View.GONE
                rootView?.adsRemovedText?.text = rootView?.context?.getString(R.string.text_ads_removed_for_lifetime2)
            }else{
                rootView?.timeToEndLayout?.visibility = View.VISIBLE
                rootView?.adsRemovedText?.text = rootView?.context?.getString(R.string.text_ads_removed)
            }
        }else{
            rootView?.adsRemovedLayout?.visibility = View.GONE
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RibbonsTitleViewType) return false

        if (type != other.type) return false
        if (callback != other.callback) return false

        if (showAdsRemovedTimestamp != other.showAdsRemovedTimestamp) return false

        return true
    }

    // Mixes the same three fields as equals with multiplier 31, a null callback counting as 0 and
    // the flag as 1 or 0, so equal items hash alike.
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (callback?.hashCode() ?: 0)
        result = 31 * result + (if (showAdsRemovedTimestamp) 1 else 0)
        return result
    }

    override fun release() {
        super.release()
    }

    override fun toString(): String {
        return "RibbonsTitleViewType(type=$type, callback=$callback, showAdsRemovedTimestamp=$showAdsRemovedTimestamp)"
    }

    interface ActionCallback {
        fun onActionClick()
    }

    enum class RibbonType {
        PROMO_OFFERS, SPECIAL_OFFERS, ADS, GEMS, LIVES, FREEBIES, SPECIAL_EVENTS, ACTIVE_EVENTS, UPCOMING_EVENTS
    }

}
