/*
 * Builds ClaimingAdapter from rows that carry only a type, and checks which types reach
 * displayItems at two mission levels stored in AppPrefs. Each adapter is created right after
 * finished_mission_order is set, so it sees that level.
 */
package com.galvibex.android.app.adapter

import app.util.AppPrefs
import com.galvibex.android.app.AppController
import com.galvibex.android.app.model.ClaimingData
import com.galvibex.android.app.model.ClaimingData.Type
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The claim center lists a feature's rewards only once the player has unlocked that feature. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClaimingAdapterTest {

    /**
     * Only the type matters for filtering, so every other ClaimingData field is null.
     */
    private fun row(type: Type) = ClaimingData(null, null, null, null, null, null, null, type)

    @Test
    fun rowsOfFeaturesNotYetUnlockedAreLeftOut() {
        val context = RuntimeEnvironment.getApplication()
        // The plain Application from @Config doesn't run AppController's start, so its static
        // context is set here by hand before the prefs are written.
        AppController.appContext = context
        // Raffles unlock after mission 3, lotto after 5, the daily leaderboard after 4.
        AppPrefs.putInt("finished_mission_order", 3)
        val rows = listOf(row(Type.RAFFLE), row(Type.LOTTO), row(Type.SQUAD_REWARD), row(Type.DAILY_LEADERBOARD), row(Type.OFFERWALL))

        // At level 3, lotto and the daily leaderboard drop out, and the remaining rows keep their
        // input order.
        assertEquals(listOf(Type.RAFFLE, Type.SQUAD_REWARD, Type.OFFERWALL), ClaimingAdapter(rows, context, null).displayItems.map { it.type })

        AppPrefs.putInt("finished_mission_order", 5)
        // At level 5 every row is shown, in input order.
        assertEquals(rows.map { it.type }, ClaimingAdapter(rows, context, null).displayItems.map { it.type })
    }
}
