/*
 * Shows promo events in a swipeable ViewPager inside a dashboard row with view type 108. The
 * caller fills promoEvents and callback before binding. Each bind then builds a fresh
 * PromoPagerAdapter from them, links the tab dots to the pager and installs
 * PromoPageChangeListener. That listener wraps from the last page to the first, and back, when the
 * user drags past an end. The pager, adapter and holder from the latest bind are kept in fields.
 */
package app.dashboard.sections

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galvibex.android.app.R
import com.galvibex.android.app.model.PromoEvent
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import ui.promo.PromoPagerAdapter
import java.util.ArrayList
import kotlinx.android.synthetic.main.section_dashboard_promo_events.view.*

class PromoEventsSection: AdapterItem() {
    override fun getViewType(): Int = 108

    var promoEvents: ArrayList<PromoEvent> = ArrayList<PromoEvent>()
    var callback: PromoEvent.Callback? = null
    private lateinit var pager: ViewPager
    private lateinit var adapter: PromoPagerAdapter
    private lateinit var holder: FriendRowViewHolder

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.section_dashboard_promo_events, parent, false)
        return FriendRowViewHolder(itemView)
    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        this.holder = holder as FriendRowViewHolder
        pager = holder.view.pager

        // An empty event list hides rootView, so no empty pager is shown.
        if (promoEvents.isEmpty()) {
            holder.view.rootView.visibility = View.GONE
        } else {
            holder.view.rootView.visibility = View.VISIBLE
        }

        // With zero or one event there is nothing to page through, so the dots become INVISIBLE
        // and still keep their space in the layout.
        holder.view.tabDots.visibility = if (promoEvents.size < 2) View.INVISIBLE else View.VISIBLE
        // Old listeners are cleared first so that a recycled pager does not pile up one wrap
        // listener per bind.
        holder.view.pager.clearOnPageChangeListeners()
        holder.view.tabDots.setupWithViewPager(holder.view.pager, true)

        adapter = PromoPagerAdapter(context, promoEvents, callback)
        holder.view.pager.adapter = adapter
        holder.view.pager.addOnPageChangeListener(PromoPageChangeListener(adapter, holder))
    }

    // Jumps to the other end when the user drags past the first or last page.
    class PromoPageChangeListener(private val adapter: PromoPagerAdapter, private val holder: FriendRowViewHolder) : ViewPager.OnPageChangeListener {
        /**
         * Last page index reported by onPageScrolled.
         */
        private var scrolledPosition = 0
        /**
         * Page on which the pager last came to rest after a scroll that moved it.
         */
        private var settledPosition = 0
        /**
         * Previous scroll state, used when IDLE arrives to tell whether a drag came directly
         * before it.
         */
        private var scrollState = 0

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // A drag that goes straight to IDLE on the page it started from means the user
                // pulled against an edge. For example, with 3 pages, dragging on page 2 gives
                // itemCount 2, so the pager jumps to 0. With one page, itemCount is 0 and the jump
                // stays on page 0.
                if (scrolledPosition == settledPosition && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    val itemCount = adapter.count - 1
                    if (scrolledPosition == itemCount) {
                        holder.view.pager.setCurrentItem(0)
                    } else if (scrolledPosition == 0) {
                        holder.view.pager.setCurrentItem(itemCount)
                    }
                } else {
                    // Any other return to idle records where the pager settled.
                    settledPosition = scrolledPosition
                }
            }
            scrollState = state
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            scrolledPosition = position
        }

        override fun onPageSelected(position: Int) {

        }

    }
}
