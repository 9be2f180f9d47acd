package app.dialog

import android.view.View
import app.ServerTest
import app.util.AppPrefs
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.LottoListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A running promo event gets its dashboard bubble, whose dialog leads to the feature it promotes. */
@RunWith(RobolectricTestRunner::class)
class PromoEventDialogTest : ServerTest() {

    @Test
    fun theLottoPromoBubbleOpensItsDialogAndTheDialogTheLottos() {
        // The lotto unlocks with the fifth mission.
        AppPrefs.putInt("finished_mission_order", 5)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The app opens with the in-app campaign of the day (back would close it first); the player closes it.
        waitFor("the campaign") { home.supportFragmentManager.fragments.any { it is InAppMessageDialogFragment } }
        home.supportFragmentManager.fragments.filterIsInstance<InAppMessageDialogFragment>().single().requireView().findViewById<View>(R.id.closeBtn).performClick()
        val bubble = home.findViewById<View>(R.id.lottoPrizesBubble)
        waitFor("the promo bubble") { bubble.visibility == View.VISIBLE }
        // Its promo message shows as a badge on the bubble.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.lottoPromo).visibility)

        bubble.performClick()
        waitFor("the promo dialog") { home.supportFragmentManager.fragments.any { it is PromoEventDialog } }
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<PromoEventDialog>().single()
        dialog.requireView().findViewById<View>(R.id.dialogCloseBtn).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(LottoListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The action closes the dialog, not home.
        assertFalse(home.isFinishing)
        assertFalse(home.supportFragmentManager.fragments.any { it is PromoEventDialog })
    }
}
