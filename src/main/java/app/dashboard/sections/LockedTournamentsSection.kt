/*
 * Renders a locked tournaments teaser row: a card with a press effect that opens
 * MultiplierActivity on tap, plus the unlock level and the user's level and experience from
 * AppPrefs with a LevelProgressView. The unlock level is held in the section and is 1 unless
 * changed. Each bind keeps the row as rootView for collapse. Because collapsed starts true, a bind
 * ends by giving the row zero height.
 */
package app.dashboard.sections

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.common.Level
import com.galvibex.android.app.ui.activity.MultiplierActivity
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import app.util.AppPrefs
import com.galvibex.android.app.view.LevelProgressView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class LockedTournamentsSection() : AdapterItem() {

    private var rootView: View? = null
    private var level = 1
    private var collapsed = true

    override fun getViewType(): Int {
        return VIEW_TYPE
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.section_dashboard_locked_tournamens, parent, false)
        return FriendRowViewHolder(v)
    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder as FriendRowViewHolder
        rootView = v.root
        // The card gets both a touch listener for the press effect and a click listener. The
        // context captured in the click lambda is the one passed to MultiplierActivity.start.
        v.root.findViewById<CardView>(R.id.card)
            .setOnTouchListener(PressEffectListener(v.root.findViewById<CardView>(R.id.card), PressEffectListener.Type.BUTTON_SOLID))
        v.root.findViewById<CardView>(R.id.card)
            .setOnClickListener { view -> openMultiplier(context, view) }
        v.root.findViewById<TextView>(R.id.unlockTitle).text =
            context.getString(R.string.text_unlock_on_level_x, level)
        v.root.findViewById<TextView>(R.id.yourLevel).text =
            context.getString(R.string.text_your_level, AppPrefs.getInt("pref_user_level"))
        // Experience over the amount needed for level + 1. For example, 90 at level 1 reads "90/"
        // followed by getExperienceForLevel(2).
        v.root.findViewById<TextView>(R.id.xps).text =
            AppPrefs.getInt("pref_user_exp").toString() + "/" + Level.getExperienceForLevel(AppPrefs.getInt("pref_user_level") + 1)
        v.root.findViewById<LevelProgressView>(R.id.levelProgressView).setData()
        if (collapsed) {
            collapse()
        }
    }

    // Hides the section by giving its row zero height
    fun collapse() {
        collapsed = true
        // Before any bind, rootView is null and only the flag is set, so the next bind applies the
        // zero height. The cast needs the row to sit directly in a RecyclerView.
        rootView?.apply {
            val params = layoutParams as RecyclerView.LayoutParams
            params.height = 0
            layoutParams = params
        }
    }

    private fun openMultiplier(context: Context, view: View) {
        MultiplierActivity.start(context)
    }

    companion object {
        /**
         * Differs from the VIEW_TYPE of each other section class here, so the host routes this row
         * to its own holder.
         */
        private const val VIEW_TYPE = 112
    }

}
