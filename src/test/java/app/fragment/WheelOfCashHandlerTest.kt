package app.fragment

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.ServerTest
import app.viewmodel.SpinWheelViewModel
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The SPIN tab: the day's free spin pays the prize the wheel stops on; a bonus spin costs tickets,
 * or an ad where the server offers bonus spins for ads.
 */
@RunWith(RobolectricTestRunner::class)
class WheelOfCashHandlerTest : ServerTest() {

    @Test
    fun theFreeSpinPaysItsPrizeAndABonusSpinIsBoughtWithTickets() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.selectSpinTab()
        val wheel = home.supportFragmentManager.fragments.filterIsInstance<WheelOfCashHandler>().single()
        val model = ViewModelProviders.of(wheel).get(SpinWheelViewModel::class.java)
        val spin = wheel.requireView().findViewById<View>(R.id.spin)
        waitFor("the free spin") { spin.visibility == View.VISIBLE && model.getSpinsAvailable() == 1 }

        val (tickets, cents) = user.tickets to user.usdCents
        spin.performClick()
        waitFor("the prize") { model.lastReward != null && model.selectedIndex.value!! >= 0 }
        val prize = model.lastReward!!
        assertEquals(tickets + prize.tickets, user.tickets)
        assertEquals(cents + prize.usdCents, user.usdCents)

        // The wheel stops, the prizes reload: no free spin is left, a bonus spin costs 20 tickets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val more = wheel.requireView().findViewById<View>(R.id.moreSpinsBtn)
        waitFor("the bonus spin offer") { model.getSpinsAvailable() == 0 && more.visibility == View.VISIBLE }
        val before = user.tickets
        model.lastReward = null
        more.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor("the bonus spin's prize") { model.lastReward != null }
        assertEquals(before - 20 + model.lastReward!!.tickets, user.tickets)
    }

    @Test
    fun whereBonusSpinsAreForAdsAnAdGivesASpin() {
        val wheelData = server.data.getAsJsonObject("dailyReward")
        val saved = wheelData.deepCopy()
        wheelData.addProperty("freeSpins", 0)
        wheelData.addProperty("bonusSpinMethod", "ads")
        try {
            loadProfile()
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            home.selectSpinTab()
            val wheel = home.supportFragmentManager.fragments.filterIsInstance<WheelOfCashHandler>().single()
            val model = ViewModelProviders.of(wheel).get(SpinWheelViewModel::class.java)
            val more = wheel.requireView().findViewById<View>(R.id.moreSpinsBtn)
            waitFor("the spin for an ad") { more.visibility == View.VISIBLE && AppController.adManager!!.isAdReady() }

            more.performClick()
            val spin = wheel.requireView().findViewById<View>(R.id.spin)
            waitFor("the spin") { spin.visibility == View.VISIBLE && user.adActions.isNotEmpty() }
            val tickets = user.tickets
            spin.performClick()

            waitFor("the prize") { model.lastReward != null }
            assertEquals(tickets + model.lastReward!!.tickets, user.tickets)
        } finally {
            server.data.add("dailyReward", saved)
        }
    }
}
