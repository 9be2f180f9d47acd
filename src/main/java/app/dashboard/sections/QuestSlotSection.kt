/*
 * Dashboard row with view type 95 that shows a quest slot. The caller sets quests, selectedQuest,
 * animated and completedCallback, and each bind passes all four to the layout's questsView through
 * setData.
 */
package app.dashboard.sections

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Quest
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import com.galvibex.android.app.view.QuestsCompletedView
import java.util.ArrayList
import kotlinx.android.synthetic.main.section_feed_quest_slot.view.*

class QuestSlotSection: AdapterItem() {
    override fun getViewType(): Int = 95

    var quests: ArrayList<Quest> = ArrayList()
    var completedCallback: QuestsCompletedView.Callback? = null
    var selectedQuest = 0
    var animated = true
    // Root view of the last bound holder, replaced on each bind.
    private var root: View? = null

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.section_feed_quest_slot, parent, false)
        return FriendRowViewHolder(view)
    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val gameHolder = holder as FriendRowViewHolder
        root = gameHolder.view.root
        // The fields are read only here, so changes show up only after the row is bound again.
        gameHolder.view.questsView.setData(quests, animated, selectedQuest, completedCallback)
    }
}
