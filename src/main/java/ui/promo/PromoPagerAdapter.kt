/*
 * Supplies ViewPager pages: page 0 is a fixed mining panel, and pages 1 to n come from promoEvents
 * shifted down by one. getCount adds one for the panel. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page. destroyItem and isViewFromObject cast the page object
 * to FrameLayout, so any other root type throws ClassCastException.
 */
package ui.promo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter

import com.galvibex.android.app.R
import com.galvibex.android.app.model.PromoEvent
import com.galvibex.android.app.ui.activity.MiningListActivity
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class PromoPagerAdapter(
    private var context: Context,
    private var promoEvents: ArrayList<PromoEvent>,
    private var promoEventCallback: PromoEvent.Callback?,
) : PagerAdapter() {

    /**
     * Example: position 0 gives the mining panel and position 3 gives promoEvents[2].
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return if (position == 0) {
            createMiningPanel(context, container)
        } else {
            promoEvents[position - 1].getView(context, container, promoEventCallback, position)
        }
    }

    /**
     * Inflates without attaching, then adds the view itself and returns it as the page key.
     */
    private fun createMiningPanel(context: Context, container: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_mining_panel, container, false)
        view.findViewById<ButtonView>(R.id.openMiningListButton).setOnClickListener {
            onOpenMiningListClick(context, it)
        }
        view.findViewById<CardView>(R.id.miningCardView).setOnClickListener {
            onMiningCardClick(context, it)
        }
        // The press effect is added next to the click listener, so the card both animates and
        // opens the list.
        view.findViewById<CardView>(R.id.miningCardView).setOnTouchListener(
            PressEffectListener(
                view.findViewById<CardView>(R.id.miningCardView),
                PressEffectListener.Type.BUTTON_SOLID
            )
        )
        container.addView(view)
        return view
    }

    /**
     * Both the card and the button open MiningListActivity.
     */
    private fun onMiningCardClick(context: Context, view: View?) {
        MiningListActivity.start(context)
    }

    private fun onOpenMiningListClick(context: Context, view: View?) {
        MiningListActivity.start(context)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as FrameLayout)
    }

    /**
     * Example: three promo events give four pages.
     */
    override fun getCount() = promoEvents.size + 1

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as FrameLayout
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
