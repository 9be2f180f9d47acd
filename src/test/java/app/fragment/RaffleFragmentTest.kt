package app.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ServerTest
import app.util.AppPrefs
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.view.TabBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The RAFFLES tab: the instant raffles first, then the drawn ones, each stamped for its entry fee. */
@RunWith(RobolectricTestRunner::class)
class RaffleFragmentTest : ServerTest() {

    @Test
    fun aStampInTheInstantRaffleAndInTheCashRaffleIsPaidWithTickets() {
        // At level 2 the raffles are unlocked (third mission); their overlay was already seen.
        user.exp = 100
        AppPrefs.putBoolean("show_raffle_initial_dialog", true)
        loadProfile()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor("the missions") { AppPrefs.getIntOr("finished_mission_order", 0) == 3 }
        val tabs = home.findViewById<TabBar>(R.id.tabBar)
        tabs.clickedOnTab(tabs.RAFFLES)
        val list = home.supportFragmentManager.fragments.filterIsInstance<RaffleFragment>().single().requireView().findViewById<RecyclerView>(R.id.list)
        fun stampButton(position: Int): View {
            list.measure(0, 0)
            list.layout(0, 0, 1000, 6000)
            return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.getStampBtn)
        }
        waitFor("the raffles") { list.adapter?.itemCount == 3 && stampButton(1).visibility == View.VISIBLE }

        // Instant cash (5 tickets), then the cash raffle (10): each stamp comes back to its button.
        stampButton(0).performClick()
        waitFor("the instant stamp") { stampButton(0).isEnabled }
        assertEquals(100L - 5, user.tickets)
        stampButton(1).performClick()
        waitFor("the raffle stamp") { stampButton(1).isEnabled }
        assertEquals(100L - 5 - 10, user.tickets)
    }
}
