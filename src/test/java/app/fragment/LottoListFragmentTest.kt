package app.fragment

import android.os.Looper
import android.view.View
import app.ServerTest
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.LottoActivity
import com.galvibex.android.app.ui.activity.LottoListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lotto list: the running lottos, and the play button opens the first one the player hasn't entered. */
@RunWith(RobolectricTestRunner::class)
class LottoListFragmentTest : ServerTest() {

    /** The lotto list, once it lists the two lottos. */
    private fun openTheList(): LottoListActivity {
        val activity = Robolectric.buildActivity(LottoListActivity::class.java).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.lottosList)
        waitFor("the lottos") { list.adapter?.itemCount == 2 }
        return activity
    }

    @Test
    fun listsTheLottosAndOpensTheFirstNotEntered() {
        val activity = openTheList()

        val play = activity.findViewById<View>(R.id.playLottoBtn)
        assertEquals(View.VISIBLE, play.visibility)
        play.performClick()

        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LottoActivity::class.java.name, next.intent.component!!.className)
        assertEquals(1, next.intent.getIntExtra("extra_lotto_id", -1))
    }

    @Test
    fun aTapOnTheOnboardingsLastTipClosesOnlyTheTip() {
        val activity = openTheList()
        val overlay = activity.findViewById<View>(R.id.onboardingLayout)

        // Three tips are tapped away; the one on the play button moves on by itself.
        repeat(3) { overlay.performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fingerAnimation5).visibility)
        overlay.performClick()

        assertEquals(View.GONE, overlay.visibility)
        assertFalse(activity.isFinishing)
    }
}
