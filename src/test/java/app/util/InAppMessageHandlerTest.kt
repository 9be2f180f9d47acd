/*
 * Checks how the app shows the free-spin in-app message campaign when it opens. shown() lists the
 * campaign dialogs an activity hosts. On the home screen the dialog appears once, a
 * pause-and-resume cycle on the same day adds no second one, and its button moves the home pager
 * to the spin tab. On another screen the button starts the home screen, which opens on the spin
 * tab.
 */
package app.util

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.ServerTest
import app.dialog.InAppMessageDialogFragment
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.LottoListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The in-app message campaign of the In-App Messaging stand-in's data file (a free spin) as the app
 * shows it when it opens.
 */
@RunWith(RobolectricTestRunner::class)
class InAppMessageHandlerTest : ServerTest() {

    /**
     * Every campaign dialog the activity's fragment manager holds; the tests expect one.
     */
    private fun FragmentActivity.shown() = supportFragmentManager.fragments.filterIsInstance<InAppMessageDialogFragment>()

    @Test
    fun theCampaignShowsOnHomeOnceADayAndItsButtonOpensTheSpinTab() {
        val opening = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = opening.get()
        waitFor("the campaign") { home.shown().size == 1 }

        // The app goes to the background and opens again: the campaign was shown today already.
        opening.pause().stop().start().resume()
        // The condition holds at once, so this wait only marks that the reopening has been driven
        // through; the count below shows no second dialog was added.
        waitFor("the second opening") { true }
        assertEquals(1, home.shown().size)

        home.shown().single().requireView().findViewById<View>(R.id.buttonView).performClick()
        // Page 1 of the home pager is the spin tab.
        assertEquals(1, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun onAnotherScreenItsButtonOpensHomeOnTheSpinTab() {
        val screen = Robolectric.buildActivity(LottoListActivity::class.java).setup().get()
        waitFor("the campaign") { screen.shown().size == 1 }

        screen.shown().single().requireView().findViewById<View>(R.id.buttonView).performClick()
        // The home screen is built from the intent the button started, and opens on page 1.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()

        assertEquals(1, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }
}
