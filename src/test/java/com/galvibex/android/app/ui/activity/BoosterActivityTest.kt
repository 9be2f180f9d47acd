/*
 * Sets the player's booster at the server to end 185 seconds from now and opens ContestActivity.
 * The test waits for the balance bar to show the booster, then follows its click into
 * BoosterActivity. The countdown is read through the BoosterBinding of whichever fragment view has
 * one, and the close button must finish the screen.
 */
package com.galvibex.android.app.ui.activity

import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.BoosterBinding
import app.ServerTest
import com.galvibex.android.app.R
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Instant

/** The booster: the balance bar shows an active one, and its screen counts down the time left. */
@RunWith(RobolectricTestRunner::class)
class BoosterActivityTest : ServerTest() {

    @Test
    fun theBalanceBarOpensTheBoostersCountdown() {
        // 185 s is 3 min 5 s, which gives "03" below. The second field must lie in 0..5 because a
        // few seconds may pass before it is read.
        user.boosterEndTimestamp = GameServer.time(Instant.now().plusSeconds(185))
        val contest = Robolectric.buildActivity(ContestActivity::class.java).setup().get()
        val booster = contest.findViewById<View>(R.id.boosterLayout)
        waitFor("the booster in the balance bar") { booster.visibility == View.VISIBLE }

        booster.performClick()
        val screen = Robolectric.buildActivity(BoosterActivity::class.java, shadowOf(contest).nextStartedActivity).setup().get()
        // firstNotNullOf throws if no fragment view carries a BoosterBinding.
        val binding = screen.supportFragmentManager.fragments.firstNotNullOf { f -> f.view?.let { DataBindingUtil.getBinding<BoosterBinding>(it) } }
        assertEquals("03", binding.quantityText.text.toString())
        assertTrue(binding.descriptionText.text.toString().toInt() in 0..5)

        binding.closeBtn.performClick()
        // Close finishes the activity rather than navigating elsewhere.
        assertTrue(screen.isFinishing)
    }
}
