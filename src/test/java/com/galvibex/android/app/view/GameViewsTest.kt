/*
 * Robolectric tests that build the game's difficulty view and lotto balls view in the application
 * context, feed each a state, and read back what the views render. The difficulty view is checked
 * by its label text and image resource for a mission's difficulty level. The lotto view is checked
 * by which drawable each of its six balls shows for a matched count and a bonus flag. Two
 * extension helpers look a child up by id and read either its text or the resource its drawable
 * came from.
 */
package com.galvibex.android.app.view

import android.widget.ImageView
import android.widget.TextView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.LevelMission
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What the game and lotto views show for the state they are given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GameViewsTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The `!!` makes a missing child fail the test with a NullPointerException instead of a
     * mismatched comparison.
     */
    private fun android.view.View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * createdFromResId is the resource id Robolectric recorded when the drawable was inflated, so
     * assertions compare resource ids rather than pixels.
     */
    private fun android.view.View.imageRes(id: Int) = shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId

    @Test
    fun missionDifficultyShowsTheMissionsLevelAndStandardForAnUnknownOne() {
        val view = MissionDifficultyView(context)
        val mission = LevelMission()

        // The difficulty is set as a raw string, and the view receives the mission's derived
        // difficultyLevel.
        mission.difficulty = "very_hard"
        view.setDifficulty(mission.difficultyLevel)
        assertEquals("Very hard", view.text(R.id.difficultyName))
        assertEquals(R.drawable.img_difficulty_very_hard, view.imageRes(R.id.difficultyImage))

        // A string the mission does not recognise still yields a level that the view labels
        // "Standard"; only the label is checked for this case.
        mission.difficulty = "impossible"
        view.setDifficulty(mission.difficultyLevel)
        assertEquals("Standard", view.text(R.id.difficultyName))
    }

    @Test
    fun lottoBallsFillUpToTheMatchedCountAndTheBonusBallApart() {
        val view = LottoBallsView(context)
        // With 3 matched and the bonus on, balls 1–3 are filled gold, balls 4–5 are outlined gold,
        // and ball 6 is filled green.
        view.setData(3, true)

        val balls = listOf(R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5).map { view.imageRes(it) }
        assertEquals(List(3) { R.drawable.ic_lotto_ball_gold } + List(2) { R.drawable.ic_lotto_ball_gold_outlined }, balls)
        assertEquals(R.drawable.ic_lotto_ball_green, view.imageRes(R.id.ball6))

        // A count of 7 is above the five gold balls and still leaves the fifth filled; with the
        // bonus off, ball 6 switches to the outlined green.
        view.setData(7, false)
        assertEquals(R.drawable.ic_lotto_ball_gold, view.imageRes(R.id.ball5))
        assertEquals(R.drawable.ic_lotto_ball_green_outlined, view.imageRes(R.id.ball6))
    }
}
