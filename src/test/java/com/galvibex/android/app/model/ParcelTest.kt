/*
 * Sends four models through an Android Parcel under Robolectric and checks that each field set
 * before writing comes back after reading. A private extension writes the value, rewinds the
 * parcel and rebuilds the value with the model's CREATOR. Each assertion therefore tests
 * writeToParcel and the creator together, including the order in which they read and write fields.
 */
package com.galvibex.android.app.model

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The models that screens hand on in intents and saved state come back whole from a parcel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParcelTest {

    /**
     * The creator must read fields in the same order writeToParcel wrote them, or the values come
     * back swapped or wrong and the assertions below fail.
     */
    private fun <T : Parcelable> T.throughParcel(creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so without this rewind the creator
        // would read from past the written bytes.
        parcel.setDataPosition(0)
        // The parcel goes back to the pool only after the copy is built, because the creator still
        // reads from it.
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun eachModelKeepsAllItsFieldsThroughAParcel() {
        val achievement = Achievement().apply { tier = 2; reward = Reward().apply { tickets = 30 } }
            .throughParcel(Achievement.CREATOR)
        assertEquals(30, achievement.reward!!.tickets)
        assertEquals(2, achievement.tier)

        val metadata = MetadataBattleWithSaveState().apply { screen = "battle"; sequence = 3; setGameplayId(7); saveState = true }
            .throughParcel(MetadataBattleWithSaveState.CREATOR)
        assertEquals("battle", metadata.screen)
        assertEquals(3, metadata.sequence)
        assertEquals(7, metadata.gameplayId)
        assertTrue(metadata.saveState)

        val winner = Winner().apply { rank = 2; user = NewProfile().apply { id = 11 }; usdCents = 500; prizeUsd = 5 }
            .throughParcel(Winner.CREATOR)
        // The four values are compared as one list, so a single failure shows all of them.
        assertEquals(listOf(2, 11, 500, 5), listOf(winner.rank, winner.user.id, winner.usdCents, winner.prizeUsd))

        val withdrawal = Withdrawal().apply { created = "2026-12-01T10:00:00Z"; usdCents = 1500 }
            .throughParcel(Withdrawal.CREATOR)
        assertEquals("2026-12-01T10:00:00Z", withdrawal.created)
        assertEquals(1500, withdrawal.usdCents)
    }
}
