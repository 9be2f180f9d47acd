/*
 * Supplies a dashboard list row with view type 98 that inflates the offerwall card layout and
 * wraps it in a FriendRowViewHolder. On each bind, the card and its check-offers button get a
 * press-effect touch listener and a click handler. Both clicks open the offerwall through
 * AppController.socialLoginHelper.
 */
package app.dashboard.sections

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.config.RemoteConfig
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.section_offerwall.view.*

class OfferwallSection: AdapterItem() {
    override fun getViewType(): Int = 98

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.section_offerwall, parent, false)
        return FriendRowViewHolder(view)
    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val gameHolder = holder as FriendRowViewHolder
        gameHolder.view.card.setOnTouchListener(PressEffectListener(gameHolder.view.card, PressEffectListener.Type.BUTTON))
        gameHolder.view.card.setOnClickListener { onOfferwallClick(it) }
        gameHolder.view.checkOffersBtn.setOnTouchListener(PressEffectListener(gameHolder.view.checkOffersBtn, PressEffectListener.Type.BUTTON))
        gameHolder.view.checkOffersBtn.setOnClickListener { onCheckOffersClick(it) }

        gameHolder.view.subPrize.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        RemoteConfig.getValue("ads_offerwall_dashboard_promotion_multiplier", 1)
        // The prize label gets the same fixed text on every bind, whatever the position.
        gameHolder.view.prize.text = "1.000.000"
        gameHolder.view.subPrize.visibility = View.GONE

    }

    private fun onOfferwallClick(view: View) {
        // The !! throws a NullPointerException if socialLoginHelper is still null when the user
        // taps.
        AppController.socialLoginHelper!!.showOfferwall()
    }

    // This does the same as onOfferwallClick, so the whole card and the button act as one target.
    private fun onCheckOffersClick(view: View) {
        AppController.socialLoginHelper!!.showOfferwall()
    }
}
