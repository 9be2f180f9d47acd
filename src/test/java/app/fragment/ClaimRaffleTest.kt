package app.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ServerTest
import app.util.AppPrefs
import app.viewmodel.RaffleViewModel2
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.ClaimingActivity
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant

/** A raffle won in the claim center: the overlay draws the number and shows what the prize calls for. */
@RunWith(RobolectricTestRunner::class)
class ClaimRaffleTest : ServerTest() {

    @Test
    fun aWonMaterialPrizeAsksToGetInTouchAndOffersNoCash() {
        // The player holds the only stamp of the headphones raffle, which then ends.
        val raffles = RaffleViewModel2()
        raffles.loadRaffles()
        waitFor("the raffles") { raffles.supportedActiveRaffles.isNotEmpty() }
        raffles.loadRaffle(raffles.supportedActiveRaffles.single { it.id == 3 })
        waitFor("the stamp") { user.tickets == 100L - 20 }
        server.data.getAsJsonArray("raffles")[2].asJsonObject.addProperty("endTimestamp", GameServer.time(Instant.now().minusSeconds(60)))
        // Raffles unlock with the third mission.
        AppPrefs.putInt("finished_mission_order", 3)

        val center = Robolectric.buildActivity(ClaimingActivity::class.java).setup().get()
        val list = center.findViewById<RecyclerView>(R.id.list)
        waitFor("the raffle to claim") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.text1).text == "Headphones" }
        row.findViewById<View>(R.id.buttonView).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val overlay = center.raffleFragment!!.requireView()
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.claimCashBtn).visibility)
        waitFor("the prize") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            overlay.findViewById<View>(R.id.contactUsLayout).visibility == View.VISIBLE
        }
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.claimCashBtn).visibility)
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.rewardBox).visibility)
    }
}
