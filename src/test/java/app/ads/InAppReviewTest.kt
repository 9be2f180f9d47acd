package app.ads

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.ServerTest
import app.viewmodel.SpinWheelViewModel
import com.galvibex.android.app.R
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playstore.ReviewActivity
import java.time.Duration

/** The store rating prompt: once the player's cash crosses a milestone, Play's review flow is launched. */
@RunWith(RobolectricTestRunner::class)
class InAppReviewTest : ServerTest() {

    @Test
    fun theReviewFlowLaunchesWhenTheCashCrossesTheFirstMilestone() {
        // The wheel's one prize is 10 cents: from 95 cents, the spin crosses the first milestone ($1) only.
        server.data.getAsJsonObject("dailyReward").add("prizes", JsonParser.parseString(
            """{"tickets": [], "money": [{"id": 4, "type": "money", "reward": {"tickets": 0, "usdCents": 10, "gmeeTokenCents": 0}}],
               "booster": [], "gmeeToken": []}"""))
        user.usdCents = 95
        loadProfile()
        val (home, wheel) = spinTab()
        val model = ViewModelProviders.of(wheel).get(SpinWheelViewModel::class.java)
        val spin = wheel.requireView().findViewById<View>(R.id.spin)
        waitFor("the free spin") { spin.visibility == View.VISIBLE && model.getSpinsAvailable() == 1 }

        spin.performClick()
        waitFor("the review flow") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            generateSequence { shadowOf(home).nextStartedActivity }.any { it.component?.className == ReviewActivity::class.java.name }
        }
        // The bar counts the win once, up to the server's balance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("$1.05", wheel.requireView().findViewById<View>(R.id.userBalanceView).findViewById<TextView>(R.id.cash).text.toString())
    }
}
