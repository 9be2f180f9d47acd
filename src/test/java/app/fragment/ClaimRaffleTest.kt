package app.fragment

import android.os.Looper
import android.view.View
import app.ServerTest
import app.util.AppPrefs
import app.viewmodel.RaffleViewModel2
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.ClaimingActivity
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant

/** A raffle won in the claim center: the overlay draws the number and shows what the prize calls for. */
@RunWith(RobolectricTestRunner::class)
class ClaimRaffleTest : ServerTest() {

    /** The player holds the only stamp of the raffle, which then ends; its row in the claim center is tapped. */
    private fun claimTheOnlyStamp(id: Int, fee: Int): Pair<ClaimingActivity, View> {
        val raffles = RaffleViewModel2()
        raffles.loadRaffles()
        waitFor("the raffles") { raffles.supportedActiveRaffles.isNotEmpty() }
        raffles.loadRaffle(raffles.supportedActiveRaffles.single { it.id == id })
        waitFor("the stamp") { user.tickets == 100L - fee }
        server.data.getAsJsonArray("raffles")[id - 1].asJsonObject.addProperty("endTimestamp", GameServer.time(Instant.now().minusSeconds(60)))
        // Raffles unlock with the third mission.
        AppPrefs.putInt("finished_mission_order", 3)

        val (center, list) = claimCenter()
        list.getChildAt(0).findViewById<View>(R.id.buttonView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return center to center.raffleFragment!!.requireView()
    }

    private fun waitForVisible(overlay: View, id: Int) = waitFor("the prize") {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        overlay.findViewById<View>(id).visibility == View.VISIBLE
    }

    @Test
    fun aWonMaterialPrizeAsksToGetInTouchAndOffersNoCash() {
        val (_, overlay) = claimTheOnlyStamp(3, 20)
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.claimCashBtn).visibility)
        waitForVisible(overlay, R.id.contactUsLayout)
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.claimCashBtn).visibility)
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.rewardBox).visibility)
    }

    @Test
    fun aWonCashRaffleIsPaidAndClaimedWithTheCashButton() {
        val (center, overlay) = claimTheOnlyStamp(1, 10)
        waitForVisible(overlay, R.id.claimCashBtn)
        // The server pays the raffle's $20 when the overlay claims it.
        assertEquals(2000L, user.usdCents)
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.contactUsLayout).visibility)

        overlay.findViewById<View>(R.id.claimCashBtn).performClick()
        // With nothing left to claim, the claim center closes with the overlay.
        waitFor("the claim center to close") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); center.isFinishing }
        assertEquals(2000L, user.usdCents)
    }
}
