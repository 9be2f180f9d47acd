/*
 * Builds the lucky wheel's slots from a list of prizes and exposes the user's stored ticket and
 * cash balances as LiveData. Callers fill prizes first, then call createLuckyItems. It shuffles
 * prizes in place and posts one LuckyItem per prize in that same order, so a slot position and a
 * prizes index refer to the same prize. findRewardIndex then finds selectedReward in that shuffled
 * order and stores the position that currentPrize reads.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.model.TicketAndMoneyPrize
import com.galvibex.android.app.view.lucky_wheel.LuckyItem
import com.galvibex.android.app.config.RemoteConfig
import app.util.AppUtils
import java.util.Collections

class LuckyWheelViewModel : BaseViewModel() {

    /**
     * Holds an empty list, posted from init, until each createLuckyItems call replaces the whole
     * list.
     */
    val luckyItems = MutableLiveData<ArrayList<LuckyItem>>()
    var prizes = ArrayList<TicketAndMoneyPrize.Prize>()
    var selectedReward: Reward? = null

    /**
     * Position in prizes that currentPrize reads; only findRewardIndex changes it, and it stays 0
     * until a match is found.
     */
    private var prizeIndex = 0

    val ticketsBalance = MutableLiveData<Int>()
    val cashBalance = MutableLiveData<Int>()

    /**
     * Reading this while prizes is empty throws, because prizeIndex starts at 0.
     */
    val currentPrize: TicketAndMoneyPrize.Prize
        get() = prizes[prizeIndex]

    init {
        luckyItems.postValue(ArrayList())
        refreshBalances()
    }

    private fun refreshBalances() {
        ticketsBalance.postValue(prefsHelper.getInt("pref_user_tickets"))
        cashBalance.postValue(prefsHelper.getInt("pref_user_usd_cents"))
    }

    /**
     * Returns the index of the first prize whose id equals selectedReward's id and stores it in
     * prizeIndex. If no reward is selected or none matches, it returns 0 and leaves prizeIndex
     * unchanged. The index holds only until the next createLuckyItems call reshuffles prizes.
     */
    fun findRewardIndex(): Int {
        if (selectedReward == null) return 0
        prizes.forEachIndexed { index, prize ->
            if (prize.id == selectedReward!!.id) {
                prizeIndex = index
                return index
            }
        }
        return 0
    }

    fun createLuckyItems() {
        // Shuffles prizes itself rather than a copy, which keeps the posted slot order in step
        // with prizes indices.
        Collections.shuffle(prizes)
        val luckyItems = ArrayList<LuckyItem>()
        // Distinct ticket amounts of non-booster prizes, including 0 from prizes with no tickets;
        // for example, amounts 5, 20, 5, 100, 0 give [5, 20, 100, 0] in shuffled order.
        val allTickets = ArrayList<Int>()
        prizes.forEach {
            if (!it.isBooster && !(allTickets.contains(it.reward!!.tickets))) {
                allTickets.add(it.reward!!.tickets)
            }
        }
        // Sorts in descending order, so the example becomes [100, 20, 5, 0]: 100 gets the big pile
        // icon, 20 the pile and 5 the double.
        val topTickets = allTickets.sortedWith(kotlin.Comparator { a: Int, b: Int -> b - a })
        prizes.forEach {
            val luckyItem = LuckyItem()
            // Branch order sets precedence: a booster flag wins over isGmee, only a positive
            // ticket count makes TICKETS, and every other prize becomes CASH.
            val type = when {
                it.isBooster -> {
                    LuckyItem.Type.BOOSTER
                }
                it.isGmee -> {
                    LuckyItem.Type.GMEE
                }
                it.reward!!.tickets > 0 -> {
                    LuckyItem.Type.TICKETS
                }
                else -> {
                    LuckyItem.Type.CASH
                }
            }
            luckyItem.type = type
            when (type) {
                LuckyItem.Type.TICKETS -> {
                    luckyItem.topText = "" + it.reward!!.tickets
                    // The three largest ticket amounts get bigger pile icons
                    var ticketIcon = R.drawable.ic_ticket
                    // If a branch indexes past the end of topTickets, the exception is swallowed
                    // and the plain ticket icon assigned above is kept.
                    try {
                        ticketIcon = when (it.reward!!.tickets) {
                            topTickets[0] -> {
                                R.drawable.ic_ticket_big_pile
                            }
                            topTickets[1] -> {
                                R.drawable.ic_ticket_pile
                            }
                            topTickets[2] -> {
                                R.drawable.ic_ticket_double
                            }
                            else -> {
                                R.drawable.ic_ticket
                            }
                        }
                    } catch (e: IndexOutOfBoundsException) {
                    }
                    luckyItem.icon = ticketIcon
                }
                LuckyItem.Type.CASH -> {
                    luckyItem.topText = AppUtils.formatCurrency(it.reward!!.usdCents)
                    luckyItem.icon = R.drawable.ic_cash
                }
                LuckyItem.Type.BOOSTER -> {
                    // Builds a label such as "+10m"; 10 is the default value passed to
                    // RemoteConfig.
                    luckyItem.topText = "+" + RemoteConfig.getInt(
                        "tickets_booster_minutes",
                        DEFAULT_LUCKY_WHEEL_TICKETS_BOOSTER_MINUTES
                    ) + "m"
                    luckyItem.icon = R.drawable.ic_booster
                }
                LuckyItem.Type.GMEE -> {
                    luckyItem.topText = AppUtils.formatAmount(it.reward!!.gmeeTokenCents)
                    luckyItem.icon = R.drawable.ic_token
                }
            }
            luckyItems.add(luckyItem)
        }
        this.luckyItems.postValue(luckyItems)
    }

    companion object {
        private const val DEFAULT_LUCKY_WHEEL_TICKETS_BOOSTER_MINUTES = 10
    }
}
