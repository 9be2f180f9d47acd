/*
 * Shows the dashboard claiming row by pushing this section's stored lottos, raffles, reward
 * numbers and flags into a ClaimingView each time the row is bound. The fields hold no logic of
 * their own. Every bind copies all of them and then setData redraws the view, so a change to them
 * appears only after the host rebinds this item.
 */
package app.dashboard.sections

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.Raffle
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import com.galvibex.android.app.view.ClaimingView

class ClaimingSection() : AdapterItem() {

    private var listener: ClaimingView.Callback? = null
    private var lottos = ArrayList<Lotto>()
    private var raffles = ArrayList<Raffle>()

    /**
     * The four reward numbers stay null unless set, and null is handed to ClaimingView as is.
     */
    private var squadTicketReward: Int? = null
    private var percentageSquadTicketsReward: Int? = null
    private var usdCentsPerUser: Int? = null
    private var ticketsPerUser: Int? = null
    /**
     * By default the invite reward is shown and the offerwall is hidden.
     */
    private var showInviteReward = true
    private var showOfferwall = false

    override fun getViewType(): Int {
        return VIEW_TYPE
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.section_dashboard_claiming, parent, false)
        return FriendRowViewHolder(v)
    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder as FriendRowViewHolder
        val claimingView = v.root.findViewById<ClaimingView>(R.id.claimingView)
        claimingView.listener = listener
        claimingView.lottos = lottos
        claimingView.raffles = raffles
        claimingView.squadTicketReward = squadTicketReward
        claimingView.percentageSquadTicketsReward = percentageSquadTicketsReward
        claimingView.usdCentsPerUser = usdCentsPerUser
        claimingView.ticketsPerUser = ticketsPerUser
        claimingView.showInviteReward = showInviteReward
        claimingView.showOfferwall = showOfferwall
        // Runs last, after every property is assigned, so it sees the full set of values for this
        // bind.
        claimingView.setData(0)
    }

    companion object {
        private const val VIEW_TYPE = 109
    }

}
