/*
 * Renders the dashboard row for extra games unlocked at a level. The row has a tappable card that
 * opens MultiplierActivity, a horizontal list of the level's unlocked games, and the user's level
 * and experience read from AppPrefs. bindViewHolder rebuilds the adapter and texts on each bind
 * and keeps references to the row and the list, so updateUnlockedGames and collapse can act on
 * them later. The collapsed flag starts true, so a bind ends by setting the row's height to zero.
 */
package app.dashboard.sections

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import app.ads.ItemAnimator
import com.galvibex.android.app.adapter.ExtraGameAdapter
import com.galvibex.android.app.client.rpc.response.GetLevelsAndTiersRpcResponse
import com.galvibex.android.app.common.Level
import com.galvibex.android.app.ui.activity.MultiplierActivity
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import app.util.AppPrefs
import com.galvibex.android.app.view.LevelProgressView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class ExtraGamesSection() : AdapterItem() {

    private var level: GetLevelsAndTiersRpcResponse.Level? = null
    private var adapter: ExtraGameAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var rootView: View? = null
    private var collapsed = true

    /**
     * Clears the recycled view pool before replacing items, so no holder laid out for the earlier
     * set is reused. A null level gives an empty list, and any exception is printed and swallowed.
     */
    private fun updateUnlockedGames(level: GetLevelsAndTiersRpcResponse.Level?) {
        try {
            recyclerView?.recycledViewPool?.clear()
            adapter?.let {
                it.setItems(level?.unlockedGames ?: ArrayList())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getViewType(): Int {
        return VIEW_TYPE
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.section_dashboard_extra_games, parent, false)
        return FriendRowViewHolder(v)
    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder as FriendRowViewHolder
        rootView = v.root
        v.root.findViewById<CardView>(R.id.card)
            .setOnTouchListener(PressEffectListener(v.root.findViewById<CardView>(R.id.card), PressEffectListener.Type.BUTTON_SOLID))
        v.root.findViewById<CardView>(R.id.card)
            .setOnClickListener { view -> openMultiplier(context, view) }
        recyclerView = v.root.findViewById(R.id.list)
        // A null level yields an empty adapter here and 0 in both level strings below.
        adapter = ExtraGameAdapter(context, level?.unlockedGames ?: ArrayList(), true)
        v.root.findViewById<RecyclerView>(R.id.list).adapter = adapter
        v.root.findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        v.root.findViewById<RecyclerView>(R.id.list).setHasFixedSize(true)
        v.root.findViewById<RecyclerView>(R.id.list).itemAnimator = ItemAnimator()
        // Clearing first keeps repeated binds of the same list from stacking one ScrollListener
        // per bind. It also drops any other scroll listener on that list.
        v.root.findViewById<RecyclerView>(R.id.list).clearOnScrollListeners()
        v.root.findViewById<RecyclerView>(R.id.list).addOnScrollListener(ScrollListener())
        v.root.findViewById<TextView>(R.id.subtitle).text =
            context.getString(R.string.text_reach_level_x_and_play_more_arcade, level?.level ?: 0)
        v.root.findViewById<TextView>(R.id.unlockTitle).text =
            context.getString(R.string.text_unlock_x_extra_games_on_level_x, level?.unlockedGames?.size ?: 0, level?.level ?: 0)
        v.root.findViewById<TextView>(R.id.yourLevel).text =
            context.getString(R.string.text_your_level, AppPrefs.getInt("pref_user_level"))
        // Shows current experience over the amount for the next level. For example, exp 350 at
        // level 4 reads "350/" followed by getExperienceForLevel(5).
        v.root.findViewById<TextView>(R.id.xps).text =
            AppPrefs.getInt("pref_user_exp").toString() + "/" + Level.getExperienceForLevel(AppPrefs.getInt("pref_user_level") + 1)
        v.root.findViewById<LevelProgressView>(R.id.levelProgressView).setData()
        updateUnlockedGames(level)
        if (collapsed) {
            collapse()
        }
    }

    // Keeps the parent list from intercepting scroll gestures of the horizontal list
    private class ScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Fires on every scroll step, in either direction, while this list moves.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
        }

    }

    // Hides the section by giving its row zero height
    fun collapse() {
        // If called before any bind, rootView is null and only the flag is set; the next bind
        // applies the zero height. The cast needs the row to be a direct child of a RecyclerView.
        collapsed = true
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
        private const val VIEW_TYPE = 111
    }

}
