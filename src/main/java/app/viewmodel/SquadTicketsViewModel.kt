/*
 * Holds the squad tickets screen state. refreshTexts turns the ticket counts and squad results set
 * from outside into observable texts, and collectTickets adds the current count to the stored
 * total.
 */
package app.viewmodel

import android.content.Context
import androidx.databinding.ObservableField
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.response.GetSquadInfoRpcResponse
import com.galvibex.android.app.config.RemoteConfig
import com.galvibex.android.app.model.Profile
import app.util.AppUtils

class SquadTicketsViewModel : BaseViewModel() {

    private val ticketsText = ObservableField<String>()
    private val totalTicketsText = ObservableField<String>()
    private val rewardPercentText = ObservableField<String>()
    val youEarnText = ObservableField<String>()
    val dailyLimitText = ObservableField<String>()

    var ticketCount = 0
    var totalTickets: Int = 0

    var profiles: ArrayList<Profile>? = null
    var squadResult: GetSquadInfoRpcResponse.Result? = null

    /**
     * Adds ticketCount to the stored total under pref_user_tickets, then doubles ticketCount. With
     * a count of 5, a first call adds 5 and a second call adds 10.
     */
    fun collectTickets() {
        prefsHelper.putInt("pref_user_tickets", prefsHelper.getInt("pref_user_tickets") + ticketCount)
        ticketCount *= 2
    }

    /**
     * Needs a Context for string resources. The reward percent falls back to 10 when squad
     * settings are absent, and the daily limit uses 0 as the remote config default.
     */
    fun refreshTexts(context: Context) {
        ticketsText.set(ticketCount.toString())
        totalTicketsText.set(AppUtils.formatCurrency(totalTickets))
        rewardPercentText.set(context.getString(R.string.text_x_of_his_tickets, squadResult?.squadSettings?.percentageSquadTicketsReward ?: 10))
        youEarnText.set(context.getString(R.string.text_you_now_earn_x_of_his_tickets, squadResult?.squadSettings?.percentageSquadTicketsReward ?: 10))
        dailyLimitText.set(context.getString(R.string.text_you_reach_daily_limit, RemoteConfig.getInt("max_daily_squad_tickets_reward", 0)))
    }

}
