/*
 * Starts the contest activity against the test server and waits for the join button's label, which
 * shows the contest has loaded. It then records the ticket balance. The join button opens the
 * EnterContestSheet, and its amount field and submit button send the entry. Once the
 * ContestEnteredDialog appears, the balance must have dropped by exactly the 30 typed, and the
 * button must offer entering more tickets.
 */
package app.fragment

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import app.ServerTest
import app.databinding.FragmentContestBinding
import app.dialog.ContestEnteredDialog
import app.ui.contest.EnterContestSheet
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.ContestActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The weekly draw: the current contest, entered with tickets through the sheet. */
@RunWith(RobolectricTestRunner::class)
class ContestPresenterTest : ServerTest() {

    @Test
    fun entersTheWeeklyDrawWithTickets() {
        val activity = Robolectric.buildActivity(ContestActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        // The binding comes from the ContestPresenter's own view; single throws unless exactly one
        // is attached.
        val binding = DataBindingUtil.getBinding<FragmentContestBinding>(fragments.fragments.filterIsInstance<ContestPresenter>().single().requireView())!!
        waitFor("the contest") { binding.joinButton.text == activity.getString(R.string.button_enter_draw) }
        val tickets = user.tickets

        binding.joinButton.performClick()
        // The sheet arrives through a fragment transaction, so the looper must run before it can
        // be found.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = fragments.fragments.filterIsInstance<EnterContestSheet>().single().requireView()
        sheet.findViewById<EditText>(R.id.editText).setText("30")
        sheet.findViewById<View>(R.id.submitBtn).performClick()

        waitFor("the entry") { fragments.fragments.any { it is ContestEnteredDialog } }
        assertEquals(tickets - 30, user.tickets)
        assertEquals(activity.getString(R.string.button_enter_more_tickets), binding.joinButton.text)
    }
}
