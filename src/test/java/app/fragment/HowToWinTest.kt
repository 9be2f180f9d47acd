/*
 * Walks the cash guide from the home screen's balance bar with the fifth mission marked as
 * finished. Each activity is built from the intent Robolectric recorded. The guide's intent is
 * replayed three times, once for each button tested. The fourth card closes the guide and has home
 * start the lotto list. The primary button starts the tickets guide. The secondary button closes
 * the guide and moves home's pager.
 */
package app.fragment

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.ServerTest
import app.databinding.HowToWinCashBinding
import app.util.AppPrefs
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.HowToWinCashActivity
import com.galvibex.android.app.ui.activity.HowToWinTicketsActivity
import com.galvibex.android.app.ui.activity.LottoListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** How to win cash, reached from the balance bar: each unlocked card leads to its prize, and on to tickets. */
@RunWith(RobolectricTestRunner::class)
class HowToWinTest : ServerTest() {

    @Test
    fun theCashGuideLeadsHomeToTheLottosAndOnToTheTicketsGuide() {
        // The lotto card unlocks with the fifth mission.
        AppPrefs.putInt("finished_mission_order", 5)
        // Called after the pref change and before home is built.
        loadProfile()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.cashLayout).performClick()
        // Kept as next and replayed below for each fresh guide.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(HowToWinCashActivity::class.java.name, next.component!!.className)

        val guide = Robolectric.buildActivity(HowToWinCashActivity::class.java, next).setup().get()
        val cards = DataBindingUtil.getBinding<HowToWinCashBinding>(guide.supportFragmentManager.fragments.filterIsInstance<HowToWinFragment>().single().requireView())!!
        cards.howToWinFourth.findViewById<View>(R.id.buttonView).performClick()
        // The lotto list is started by home, not by the guide, so the wait watches home's recorded
        // intents.
        waitFor("the lottos") { shadowOf(home).peekNextStartedActivity() != null }
        assertTrue(guide.isFinishing)
        assertEquals(LottoListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        val again = Robolectric.buildActivity(HowToWinCashActivity::class.java, next).setup().get()
        DataBindingUtil.getBinding<HowToWinCashBinding>(again.supportFragmentManager.fragments.filterIsInstance<HowToWinFragment>().single().requireView())!!.primaryButton.performClick()
        val tickets = shadowOf(again).nextStartedActivity
        assertEquals(HowToWinTicketsActivity::class.java.name, tickets.component!!.className)
        val ticketsGuide = Robolectric.buildActivity(HowToWinTicketsActivity::class.java, tickets).setup().get()
        // The tickets guide has loaded once its loading view is gone.
        waitFor("the tickets guide") { ticketsGuide.findViewById<View>(R.id.loadingView).visibility == View.GONE }

        // The guide's withdraw button leads to the wallet tab, and the balance bar's gems to the shop.
        val third = Robolectric.buildActivity(HowToWinCashActivity::class.java, next).setup().get()
        DataBindingUtil.getBinding<HowToWinCashBinding>(third.supportFragmentManager.fragments.filterIsInstance<HowToWinFragment>().single().requireView())!!.secondaryButton.performClick()
        assertTrue(third.isFinishing)
        val pager = home.findViewById<ViewPager>(R.id.viewPager)
        // Both pager checks act on the home activity built at the start, which the separate guide
        // activity still changes.
        assertEquals(4, pager.currentItem)
        home.supportFragmentManager.fragments.filterIsInstance<HomeDashboardFragment>().single().requireView().findViewById<View>(R.id.gemsLayout).performClick()
        assertEquals(0, pager.currentItem)
    }
}
