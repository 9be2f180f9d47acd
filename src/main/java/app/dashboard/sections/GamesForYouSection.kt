/*
 * Renders the dashboard "games for you" row as a list backed by a NewGamesAdapter. The adapter is
 * tagged with a dashboard ScreenName, given the stored total reward and filled with the stored
 * games. Each bind creates a new adapter and reconfigures the list, then loads items last, after
 * the adapter is attached.
 */
package app.dashboard.sections

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import app.ads.ItemAnimator
import com.galvibex.android.app.adapter.NewGamesAdapter
import com.galvibex.android.app.helper.CustomLinearLayoutManager
import com.galvibex.android.app.model.MiniMissionsTotalReward
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.ScreenName
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder

class GamesForYouSection() : AdapterItem() {

    private var reward: MiniMissionsTotalReward? = null
    private var games = ArrayList<NewGame>()
    private var adapter: NewGamesAdapter? = null
    private var recyclerView: RecyclerView? = null

    override fun getViewType(): Int {
        return VIEW_TYPE
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.section_dashboard_games_for_you, parent, false)
        return FriendRowViewHolder(v)
    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder as FriendRowViewHolder
        recyclerView = v.root.findViewById(R.id.gamesForYouList)
        adapter = NewGamesAdapter(context, ScreenName("dashboard", "games for you", null))
        // The reward is set before the adapter is attached and before items load; it may still be
        // null here.
        adapter!!.setTotalReward(reward)
        v.root.findViewById<RecyclerView>(R.id.gamesForYouList).adapter = adapter
        v.root.findViewById<RecyclerView>(R.id.gamesForYouList).setHasFixedSize(true)
        v.root.findViewById<RecyclerView>(R.id.gamesForYouList).layoutManager =
            CustomLinearLayoutManager(context)
        v.root.findViewById<RecyclerView>(R.id.gamesForYouList).itemAnimator = ItemAnimator()
        // SCROLL_LISTENER is one instance shared by every GamesForYouSection. Removing it before
        // adding keeps a rebound list from holding it twice, while other listeners stay in place.
        v.root.findViewById<RecyclerView>(R.id.gamesForYouList).removeOnScrollListener(SCROLL_LISTENER)
        v.root.findViewById<RecyclerView>(R.id.gamesForYouList).addOnScrollListener(SCROLL_LISTENER)
        // An empty games list gives an empty inner list.
        adapter!!.setItems(games)
    }

    // Keeps the parent list from intercepting scroll gestures of the games list
    private class ScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
        }

    }

    companion object {
        private const val VIEW_TYPE = 99

        /**
         * Created once in the companion object. Its onScrolled keeps no per-list state, so one
         * instance can serve every list it is added to.
         */
        private val SCROLL_LISTENER: RecyclerView.OnScrollListener = ScrollListener()
    }

}
