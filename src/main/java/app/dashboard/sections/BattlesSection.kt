/*
 * Renders a dashboard row that holds a horizontal list of battles, as one item type of a sectioned
 * RecyclerView adapter built on AdapterItem. The host calls getViewType to choose the holder type
 * and createViewHolder to inflate the row. It then calls bindViewHolder on each bind, which builds
 * a fresh LiveBattleAdapter over the battles list.
 */
package app.dashboard.sections

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.LiveBattleAdapter
import com.galvibex.android.app.model.NewBattle
import com.galvibex.android.app.model.ScreenName
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import app.listener.BattleListener
import app.listener.RefreshListener

class BattlesSection internal constructor(
    private var listener: BattleListener<NewBattle>?,
    refreshListener: RefreshListener?
) :
    AdapterItem() {

    private var battles = ArrayList<NewBattle>()
    private lateinit var screenName: ScreenName

    override fun getViewType(): Int {
        return VIEW_TYPE
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.section_game_battles_item, parent, false)
        return FriendRowViewHolder(v)
    }

    /**
     * Acts only when battles is non-empty. In that case listener must be non-null and screenName
     * must be initialized, or the !! and the lateinit read throw. When battles is empty, the inner
     * list is left untouched.
     */
    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val fvh = holder as FriendRowViewHolder
        if (!battles.isEmpty()) {
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            fvh.root.findViewById<RecyclerView>(R.id.list).layoutManager = layoutManager
            val adapter = LiveBattleAdapter(context, battles, listener!!, screenName, null)
            fvh.root.findViewById<RecyclerView>(R.id.list).adapter = adapter
        }
    }

    companion object {
        /**
         * Differs from the VIEW_TYPE of each other section class here, so the host can map rows to
         * holders.
         */
        private const val VIEW_TYPE = 92
    }
}
