package app.ads

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.ServerTest
import app.viewmodel.SpinWheelViewModel
import com.galvibex.android.app.R
import com.google.gson.JsonParser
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
        // The wheel's one prize is $1.50: from no cash, the spin crosses the first milestone ($1).
        server.data.getAsJsonObject("dailyReward").add("prizes", JsonParser.parseString(
            """{"tickets": [], "money": [{"id": 4, "type": "money", "reward": {"tickets": 0, "usdCents": 150, "gmeeTokenCents": 0}}],
               "booster": [], "gmeeToken": []}"""))
        val (home, wheel) = spinTab()
        val model = ViewModelProviders.of(wheel).get(SpinWheelViewModel::class.java)
        val spin = wheel.requireView().findViewById<View>(R.id.spin)
        waitFor("the free spin") { spin.visibility == View.VISIBLE && model.getSpinsAvailable() == 1 }

        spin.performClick()
        waitFor("the review flow") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            generateSequence { shadowOf(home).nextStartedActivity }.any { it.component?.className == ReviewActivity::class.java.name }
        }
    }
}
