package app.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.ServerTest
import app.dialog.DailyRewardStreakDialog
import app.dialog.WocInfoDialog
import app.viewmodel.SpinWheelViewModel
import com.airbnb.lottie.LottieAnimationView
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.view.lucky_wheel.LuckyWheelView
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * The SPIN tab: the day's free spin pays the prize the wheel stops on; a bonus spin costs tickets,
 * or an ad where the server offers bonus spins for ads; the days in a row with a spin lead to the
 * wheel of cash.
 */
@RunWith(RobolectricTestRunner::class)
class WheelOfCashHandlerTest : ServerTest() {

    /** After the free spin's tickets have flown to the balance bar, the bonus spin's button is still where the player taps it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theFreeSpinPaysItsTicketsAndABonusSpinIsBoughtWithTickets() {
        val prizes = server.data.getAsJsonObject("dailyReward").getAsJsonObject("prizes")
        val saved = prizes.deepCopy()
        prizes.add("money", JsonArray())
        prizes.add("booster", JsonArray())
        try {
            val (home, wheel) = spinTab()
            val model = ViewModelProviders.of(wheel).get(SpinWheelViewModel::class.java)
            val spin = wheel.requireView().findViewById<View>(R.id.spin)
            waitFor("the free spin") { spin.visibility == View.VISIBLE && model.getSpinsAvailable() == 1 }

            val tickets = user.tickets
            spin.performClick()
            waitFor("the prize") { model.lastReward != null && model.selectedIndex.value!! >= 0 }
            assertEquals(tickets + model.lastReward!!.tickets, user.tickets)

            // The wheel stops, the tickets fly, the prizes reload: no free spin is left, a bonus spin costs 20 tickets.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            val flight = wheel.requireView().findViewById<LottieAnimationView>(R.id.lottieView)
            val more = wheel.requireView().findViewById<View>(R.id.moreSpinsBtn)
            waitFor("the flight and the bonus spin offer") { flight.composition != null && model.getSpinsAvailable() == 0 && more.visibility == View.VISIBLE }
            val before = user.tickets
            model.lastReward = null
            // The player taps away the home's hint on the spin tab, then the bonus spin.
            tap(home.window.decorView, home.findViewById(R.id.initialDialogsView))
            tap(home.window.decorView, more)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            waitFor("the bonus spin's prize") { model.lastReward != null }
            assertEquals(before - 20 + model.lastReward!!.tickets, user.tickets)
        } finally {
            server.data.getAsJsonObject("dailyReward").add("prizes", saved)
        }
    }

    @Test
    fun theSpinStreakShowsItsDayItsDialogAndTheWheelOfCashInfo() {
        // The player spun yesterday and the day before: today is day 3 of the streak.
        val today = LocalDate.now(ZoneOffset.UTC)
        user.spinDays.addAll(listOf(today.minusDays(1), today.minusDays(2)))
        val (home, wheel) = spinTab()
        val progress = wheel.requireView().findViewById<ViewGroup>(R.id.progressToWheelOfCashView)
        waitFor("the streak") { progress.visibility == View.VISIBLE }
        assertTrue((progress.getChildAt(0) as TextView).text.endsWith(home.getString(R.string.text_day_x, 3)))

        // Back on the SPIN tab the day's streak dialog shows; the progress opens the wheel of cash info.
        home.showPlayTab()
        home.selectSpinTab()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.fragments.any { it is DailyRewardStreakDialog })
        progress.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.fragments.any { it is WocInfoDialog })
    }

    /** On the streak's 7th day, after six days of spins in a row, the SPIN tab's wheel is the gold wheel of cash. */
    @Test
    fun onTheStreaksSeventhDayTheWheelIsTheWheelOfCash() {
        val today = LocalDate.now(ZoneOffset.UTC)
        user.spinDays.addAll((1L..6L).map { today.minusDays(it) })
        val (_, wheel) = spinTab()
        val luckyWheel = wheel.requireView().findViewById<LuckyWheelView>(R.id.luckyWheel)
        val gold = setOf(R.drawable.img_wheel_gold_bg_10, R.drawable.img_wheel_gold_bg_20)
        waitFor("the wheel of cash") {
            luckyWheel.isCashWheel() && shadowOf(luckyWheel.findViewById<View>(R.id.pielView).background).createdFromResId in gold
        }
    }

    @Test
    fun whereBonusSpinsAreForAdsAnAdGivesASpin() {
        val wheelData = server.data.getAsJsonObject("dailyReward")
        val saved = wheelData.deepCopy()
        wheelData.addProperty("freeSpins", 0)
        wheelData.addProperty("bonusSpinMethod", "ads")
        try {
            loadProfile()
            val (_, wheel) = spinTab()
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
