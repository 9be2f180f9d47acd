/*
 * Drives three explanation screens under Robolectric against the ServerTest server. The
 * leaderboard and lotto list each have an info button whose click only records an intent on the
 * launching activity's shadow, and the test builds the explanation activity from that intent
 * itself; the raffle rules screen is built directly. The private binding extension flushes the
 * main looper and returns the data binding of the first fragment with a bound view. The tests then
 * check texts that come from server data and what each screen's button starts or returns.
 */
package com.galvibex.android.app.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.ServerTest
import app.util.AppPrefs
import app.databinding.AbstractHowDrawWorksBinding
import app.databinding.HowDailyLeaderboardWorksBinding
import app.databinding.LottoPrizesBinding
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "how it works" screens of the daily leaderboard, the lotto and the raffles. */
@RunWith(RobolectricTestRunner::class)
class HowItWorksScreensTest : ServerTest() {

    /**
     * Idling first runs pending fragment transactions, so the fragment's view exists. getBinding
     * yields null for a view that is not a binding root, and firstNotNullOf throws if no fragment
     * has one. T is not checked here, so a binding of another type fails at the caller's cast.
     */
    private fun <T : androidx.databinding.ViewDataBinding> FragmentActivity.binding(): T {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.firstNotNullOf { f -> f.view?.let { DataBindingUtil.getBinding<T>(it) } }
    }

    @Test
    fun theDailyLeaderboardRulesLeadToWaysOfEarningTickets() {
        loadProfile()
        val leaderboard = Robolectric.buildActivity(LeaderboardActivity::class.java).setup().get()
        // 0 is the fallback when the key is missing, so any positive value means the server's
        // minimum has been stored and the info screen can read it.
        waitFor("the leaderboard") { AppPrefs.getIntOr("min_tickets_to_daily_leaderboard", 0) > 0 }
        leaderboard.findViewById<View>(R.id.howItWorksBtn).performClick()
        // Robolectric does not launch started activities, so the intent recorded by the click is
        // used to build the screen.
        val screen = Robolectric.buildActivity(HowDailyLeaderboardWorksActivity::class.java, shadowOf(leaderboard).nextStartedActivity).setup().get()
        val binding = screen.binding<HowDailyLeaderboardWorksBinding>()
        // The server's minimum for a reward (data.json: 50).
        assertTrue(binding.description1.text.contains(" 50 "))

        binding.moreTicketsButton.performClick()
        // The button both starts the ticket-earning screen and finishes this one, so the user does
        // not come back to the rules.
        assertEquals(HowToWinTicketsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theLottoPrizesListTheFirstLottosTiersUpToTheJackpot() {
        val list = Robolectric.buildActivity(LottoListActivity::class.java).setup().get()
        // The list holds two lottos once the server's data is in; the info screen's prizes come
        // from the first of them.
        waitFor("the lottos") { list.findViewById<RecyclerView>(R.id.lottosList).adapter?.itemCount == 2 }
        list.findViewById<View>(R.id.informationButton).performClick()

        val screen = Robolectric.buildActivity(HowLottoWorksActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val binding = screen.binding<LottoPrizesBinding>()
        // Tier 7's money and tier 4's tickets are fields of the first lotto's prize table.
        assertEquals("$100", binding.moneyText7.text.toString())
        assertEquals("500", binding.ticketsText4.text.toString())
    }

    @Test
    fun theRaffleRulesAskForAStamp() {
        val screen = Robolectric.buildActivity(HowRaffleWorksActivity::class.java).setup().get()
        // The stamp button is an included layout, so its label is its child with id text, not the
        // button view itself.
        val button = screen.binding<AbstractHowDrawWorksBinding>().getStampBtn
        assertEquals(screen.getString(R.string.button_get_a_stamp), button.findViewById<android.widget.TextView>(R.id.text).text.toString())
        button.performClick()

        // The click returns RESULT_OK to the caller and closes the rules screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }
}
