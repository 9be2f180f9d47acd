/*
 * Opens LottoActivity for a lotto id and waits for the LottoListener fragment's stateLiveData to
 * reach the expected PickState. It picks numbers by calling onNumberSelected directly and presses
 * buttons by click. The state moves from PICK_NUMBERS to PICK_LUCKY_NUMBER after five numbers, to
 * CONFIRM_LUCKY_NUMBER after the lucky one, and to CONFIRM_OR_CANGE_ALL_NUMBER after the action
 * button, where confirm sends the entry. An entered lotto reopens as PICKED_NUMBERS with the saved
 * pick. The claim test ends the second lotto and claims its draw in the claim center.
 */
package app.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ServerTest
import app.util.AppPrefs
import app.dialog.LottoClaimDialog
import app.dialog.SignUpDialog
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.LottoActivity
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant

/** Lotto: pick five numbers and a lucky number, enter with tickets, and claim the result once it is drawn. */
@RunWith(RobolectricTestRunner::class)
class LottoListenerTest : ServerTest() {

    /**
     * Returns the activity and its one LottoListener once the state matches the one asked for.
     */
    private fun open(lottoId: Int, state: LottoListener.PickState): Pair<LottoActivity, LottoListener> {
        val intent = Intent(RuntimeEnvironment.getApplication(), LottoActivity::class.java).putExtra("extra_lotto_id", lottoId)
        val activity = Robolectric.buildActivity(LottoActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LottoListener>().single()
        waitFor("the lotto to load") { fragment.stateLiveData.value == state }
        return activity to fragment
    }

    /** Picks five numbers and a lucky number, and enters: "Enter" shows only at the entry, the random pick only before it. */
    private fun enter(activity: LottoActivity, fragment: LottoListener) {
        val (enter, pick) = activity.findViewById<View>(R.id.confirmBtn) to activity.findViewById<View>(R.id.actionButton)
        // Three numbers keep the state in the number pick.
        listOf(3, 14, 15).forEach { fragment.onNumberSelected(it) }
        assertEquals(false to true, enter.isShown to pick.isShown)
        listOf(9, 26).forEach { fragment.onNumberSelected(it) }
        waitFor("the lucky number step") { fragment.stateLiveData.value == LottoListener.PickState.PICK_LUCKY_NUMBER }
        // The lucky number, checked later as the adapter's selectedNumber.
        fragment.onNumberSelected(53)
        waitFor("the confirm step") { fragment.stateLiveData.value == LottoListener.PickState.CONFIRM_LUCKY_NUMBER }
        // The same action button that offered the random pick now confirms the lucky number.
        activity.findViewById<View>(R.id.actionButton).performClick()
        waitFor("the entry step") { fragment.stateLiveData.value == LottoListener.PickState.CONFIRM_OR_CANGE_ALL_NUMBER }
        assertEquals(true to false, enter.isShown to pick.isShown)

        enter.performClick()
    }

    @Test
    fun picksAndEntersWithTickets() {
        val (activity, fragment) = open(1, LottoListener.PickState.PICK_NUMBERS)
        enter(activity, fragment)
        waitFor("the entry to close the screen") { activity.isFinishing }

        // The starting 100 tickets minus lotto 1's price of 25.
        assertEquals(100L - 25, user.tickets)
        val (_, again) = open(1, LottoListener.PickState.PICKED_NUMBERS)
        // The numbers come back in the order picked, while the claim dialog below lists them
        // sorted.
        assertEquals(listOf(3, 14, 15, 9, 26), again.selectedNumbers)
        assertEquals(53, again.adapter.selectedNumber)
    }

    @Test
    fun tooFewTicketsBringUpTheSignUp() {
        // 10 tickets are fewer than the 25 lotto 1 costs, so the entry must leave the balance at
        // 10.
        user.tickets = 10
        val (activity, fragment) = open(1, LottoListener.PickState.PICK_NUMBERS)
        enter(activity, fragment)

        waitFor("the sign-up") { activity.supportFragmentManager.findFragmentByTag(SignUpDialog.getTag()) != null }
        assertEquals(10L, user.tickets)
    }

    @Test
    fun theDrawnLottoIsClaimedOnceInTheClaimCenter() {
        // Every tier of the free lotto pays 40 tickets here, whatever the draw.
        val lotto = server.data.getAsJsonArray("lottos")[1].asJsonObject
        // Index 1 of the array is the lotto opened as id 2 below.
        lotto.getAsJsonArray("prizes").forEach { it.asJsonObject.addProperty("ticketsCount", 40) }
        val (activity, fragment) = open(2, LottoListener.PickState.PICK_NUMBERS)
        enter(activity, fragment)
        waitFor("the entry to close the screen") { activity.isFinishing }
        // Moving the end a minute into the past makes the lotto drawn by the time the claim center
        // loads.
        lotto.addProperty("endTimestamp", GameServer.time(Instant.now().minusSeconds(60)))
        // Lotto results are claimed once the player has finished the fifth mission.
        AppPrefs.putInt("finished_mission_order", 5)

        val (center, list) = claimCenter()
        list.getChildAt(0).findViewById<View>(R.id.buttonView).performClick()
        waitFor("the draw") { center.supportFragmentManager.findFragmentByTag(LottoClaimDialog.getTag()) != null }

        // The free entry costs nothing and the draw pays 40: 100 + 40 = 140.
        assertEquals(140L, user.tickets)
        val root = center.supportFragmentManager.findFragmentByTag(LottoClaimDialog.getTag())!!.requireView()
        fun ball(id: Int) = root.findViewById<View>(id).findViewById<TextView>(R.id.lottoNumber)
        val drawn = listOf(R.id.winningNumber1, R.id.winningNumber2, R.id.winningNumber3, R.id.winningNumber4, R.id.winningNumber5).map { ball(it).text.toString().toInt() }
        // Five distinct drawn numbers.
        assertEquals(5, drawn.distinct().size)
        // The player's numbers, in order, each marked where the draw has it.
        listOf(3, 9, 14, 15, 26).zip(listOf(R.id.yourNumber1, R.id.yourNumber2, R.id.yourNumber3, R.id.yourNumber4, R.id.yourNumber5)).forEach { (number, id) ->
            assertEquals("$number", ball(id).text.toString())
            // A number the draw contains must use body_text_3, and a number it lacks must not.
            assertEquals(number in drawn, ball(id).currentTextColor == center.getColor(R.color.body_text_3))
        }
        assertEquals("40", root.findViewById<TextView>(R.id.ticketsReward).text.toString())

        // Claimed, the result closes, and with nothing left to claim the claim center too.
        root.findViewById<View>(R.id.claimBtn).performClick()
        waitFor("the claim center to close") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); center.isFinishing }
        // Pressing claim adds nothing more, so the balance stays at 140.
        assertEquals(140L, user.tickets)
    }
}
