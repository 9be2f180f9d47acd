/*
 * Opens the achievements list with the test server's player at 300 experience. It waits for the
 * adapter to hold two rows, then lays the RecyclerView out by hand so the first row can be
 * clicked. The started intent is replayed into the detail activity, whose fragment binding carries
 * the tier title and the progress line.
 */
package app.fragment

import androidx.databinding.DataBindingUtil
import app.databinding.AchievementBinding
import androidx.recyclerview.widget.RecyclerView
import app.ServerTest
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.AchievementActivity
import com.galvibex.android.app.ui.activity.AchievementsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Achievements: the player's list, and a row opens the achievement's tier and what the next one needs. */
@RunWith(RobolectricTestRunner::class)
class AchievementsFragmentTest : ServerTest() {

    @Test
    fun listsTheAchievementsAndOpensOne() {
        user.exp = 300 // level 3: the level achievement's second tier
        val activity = Robolectric.buildActivity(AchievementsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitFor("the achievements") { list.adapter?.itemCount == 2 }
        // Robolectric gives the list no size, so without measure and layout
        // findViewHolderForAdapterPosition returns null for row 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // nextStartedActivity takes the intent the row's click started.
        val detail = Robolectric.buildActivity(AchievementActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The detail fragment is found by the binding on its view; firstNotNullOf throws if no
        // fragment has one.
        val binding = detail.supportFragmentManager.fragments.firstNotNullOf { f -> f.view?.let { DataBindingUtil.getBinding<AchievementBinding>(it) } }
        assertEquals("Level climber ${activity.getString(R.string.text_tier)}\u00A0II.", binding.titleText.text.toString())
        assertEquals("2 of 5 left to tier III.", binding.subtitleText.text.toString())
    }
}
