package app.fragment

import android.content.Intent
import android.view.View
import app.ServerTest
import app.dialog.SignUpDialog
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.LottoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Lotto: pick five numbers and a lucky number, and enter with tickets. */
@RunWith(RobolectricTestRunner::class)
class LottoListenerTest : ServerTest() {

    private fun open(lottoId: Int, state: LottoListener.PickState): Pair<LottoActivity, LottoListener> {
        val intent = Intent(RuntimeEnvironment.getApplication(), LottoActivity::class.java).putExtra("extra_lotto_id", lottoId)
        val activity = Robolectric.buildActivity(LottoActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LottoListener>().single()
        waitFor("the lotto to load") { fragment.stateLiveData.value == state }
        return activity to fragment
    }

    /** Picks five numbers and a lucky number, and enters. */
    private fun enter(activity: LottoActivity, fragment: LottoListener) {
        listOf(3, 14, 15, 9, 26).forEach { fragment.onNumberSelected(it) }
        waitFor("the lucky number step") { fragment.stateLiveData.value == LottoListener.PickState.PICK_LUCKY_NUMBER }
        fragment.onNumberSelected(53)
        waitFor("the confirm step") { fragment.stateLiveData.value == LottoListener.PickState.CONFIRM_LUCKY_NUMBER }
        activity.findViewById<View>(R.id.actionButton).performClick()
        waitFor("the entry step") { fragment.stateLiveData.value == LottoListener.PickState.CONFIRM_OR_CANGE_ALL_NUMBER }

        activity.findViewById<View>(R.id.confirmBtn).performClick()
    }

    @Test
    fun picksAndEntersWithTickets() {
        val (activity, fragment) = open(1, LottoListener.PickState.PICK_NUMBERS)
        enter(activity, fragment)
        waitFor("the entry to close the screen") { activity.isFinishing }

        assertEquals(100L - 25, user.tickets)
        val (_, again) = open(1, LottoListener.PickState.PICKED_NUMBERS)
        assertEquals(listOf(3, 14, 15, 9, 26), again.selectedNumbers)
        assertEquals(53, again.adapter.selectedNumber)
    }

    @Test
    fun tooFewTicketsBringUpTheSignUp() {
        user.tickets = 10
        val (activity, fragment) = open(1, LottoListener.PickState.PICK_NUMBERS)
        enter(activity, fragment)

        waitFor("the sign-up") { activity.supportFragmentManager.findFragmentByTag(SignUpDialog.getTag()) != null }
        assertEquals(10L, user.tickets)
    }
}
