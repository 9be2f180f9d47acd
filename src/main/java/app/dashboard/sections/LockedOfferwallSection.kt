/*
 * Renders a locked offerwall teaser row that names the unlock level and shows the user's level,
 * experience toward the next level and a LevelProgressView. The unlock level is held in the
 * section and is 1 unless changed; the user's figures are read from AppPrefs on each bind. Binding
 * stores the row as rootView so collapse can hide it. Because collapsed starts true, a bind ends
 * with the row at zero height.
 */
package app.dashboard.sections

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.common.Level
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import app.util.AppPrefs
import com.galvibex.android.app.view.LevelProgressView

class LockedOfferwallSection() : AdapterItem() {

    private var rootView: View? = null
    private var level = 1
    private var collapsed = true

    override fun getViewType(): Int {
        return VIEW_TYPE
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.section_dashboard_locked_offerwall, parent, false)
        return FriendRowViewHolder(v)
    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder as FriendRowViewHolder
        rootView = v.root
        v.root.findViewById<TextView>(R.id.subtitle).text =
            context.getString(R.string.text_reach_level_x_and_get_more_tickets, level)
        v.root.findViewById<TextView>(R.id.unlockTitle).text =
            context.getString(R.string.text_unlock_on_level_x, level)
        v.root.findViewById<TextView>(R.id.yourLevel).text =
            context.getString(R.string.text_your_level, AppPrefs.getInt("pref_user_level"))
        v.root.findViewById<TextView>(R.id.xps).text =
            AppPrefs.getInt("pref_user_exp").toString() + "/" + Level.getExperienceForLevel(AppPrefs.getInt("pref_user_level") + 1)
        v.root.findViewById<LevelProgressView>(R.id.levelProgressView).setData()
        if (collapsed) {
            collapse()
        }
    }

    // Hides the section by giving its row zero height
    fun collapse() {
        // Before any bind, rootView is null, so only the flag changes. The cast requires the row's
        // parent to be a RecyclerView.
        collapsed = true
        rootView?.apply {
            val params = layoutParams as RecyclerView.LayoutParams
            params.height = 0
            layoutParams = params
        }
    }

    companion object {
        private const val VIEW_TYPE = 115
    }

}
