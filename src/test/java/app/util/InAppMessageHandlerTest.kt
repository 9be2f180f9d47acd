package app.util

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ServerTest
import app.dialog.InAppMessageDialogFragment
import app.messaging.InAppMessage
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.LottoListActivity
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An in-app message campaign as the home screen shows it. Firebase's backend can't be had (its
 * stand-in delivers nothing), so the test hands the message to the display the app registered.
 */
@RunWith(RobolectricTestRunner::class)
class InAppMessageHandlerTest : ServerTest() {

    @Test
    fun aCampaignShowsOnceADayAndItsButtonOpensTheLottos() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var impressions = 0
        val callbacks = object : FirebaseInAppMessagingDisplayCallbacks {
            override fun impressionDetected() {
                impressions++
            }
        }
        val message = InAppMessage(InAppMessage.Meta("lotto-week"), mapOf("action" to "openLottoDetail", "button_copy" to "Play"),
            InAppMessage.Action("http://localhost/lotto.png"))
        fun deliver() {
            FirebaseInAppMessaging.getInstance().displayComponent!!.displayMessage(message, callbacks)
            waitFor("the display") { true }
        }
        fun shown() = home.supportFragmentManager.fragments.filterIsInstance<InAppMessageDialogFragment>()

        deliver()
        deliver()
        assertEquals(1, impressions)
        assertEquals(1, shown().size)

        shown().single().requireView().findViewById<View>(R.id.buttonView).performClick()
        assertEquals(LottoListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSpinButtonOnAnotherScreenOpensHomeOnTheSpinTab() {
        val screen = Robolectric.buildActivity(LottoListActivity::class.java).setup().get()
        val message = InAppMessage(InAppMessage.Meta("free-spin"), mapOf("action" to "openWheelOfFortune", "button_copy" to "Spin"),
            InAppMessage.Action("http://localhost/spin.png"))
        FirebaseInAppMessaging.getInstance().displayComponent!!.displayMessage(message, object : FirebaseInAppMessagingDisplayCallbacks {
            override fun impressionDetected() {}
        })
        waitFor("the display") { screen.supportFragmentManager.fragments.any { it is InAppMessageDialogFragment } }

        screen.supportFragmentManager.fragments.filterIsInstance<InAppMessageDialogFragment>().single()
            .requireView().findViewById<View>(R.id.buttonView).performClick()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()

        assertEquals(1, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }
}
