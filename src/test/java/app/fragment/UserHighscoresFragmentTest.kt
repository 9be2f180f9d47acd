/*
 * Checks, under Robolectric and against the test server from ServerTest, that another user's
 * profile lists their highscores and leads to the full highscore list, and that a player with no
 * highscores of their own is shown suggested games instead. Each screen is built from the intent
 * the previous screen started: the shadow records the start instead of launching it, and that
 * intent is passed to the next buildActivity call. Each step then polls with waitFor until the
 * list's adapter, filled from the server, holds the expected number of rows.
 */
package app.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ServerTest
import app.viewmodel.LeaderboardViewModel
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.GameListActivity
import com.galvibex.android.app.ui.activity.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Another player's profile with their highscores, and the full highscore list it leads to. */
@RunWith(RobolectricTestRunner::class)
class UserHighscoresFragmentTest : ServerTest() {

    /**
     * A server-side user with best scores in two games (ids 1 and 3), so both the profile's list
     * and the full list should end up with exactly two rows.
     */
    private fun rival() = server.users.create().apply {
        nickname = "Rival"
        bestScores[1] = 500
        bestScores[3] = 80
    }

    /**
     * single() throws when the activity hosts no HighScoresFragment or more than one, so each
     * lookup also asserts that exactly one is shown.
     */
    private fun highScores(activity: GameListActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<HighScoresFragment>().single()

    @Test
    fun anotherPlayersProfileShowsTheirHighscoresAndOpensTheFullList() {
        val rival = rival()
        // A plain activity serves only as the context that ProfileActivity.open starts from; its
        // shadow keeps the started intent for the next line.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ProfileActivity.open(host, rival.id)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = profile.findViewById<RecyclerView>(R.id.gamesList)
        // The adapter may still be null until the profile loads, hence the safe call; the two rows
        // are the rival's two best scores.
        waitFor("the highscores") { list.adapter?.itemCount == 2 }

        profile.findViewById<View>(R.id.showUserHighscoresBtn).performClick()
        val games = Robolectric.buildActivity(GameListActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        // The full list shows the same two scores, and its title is the highscores title.
        waitFor("the full list") { highScores(games).adapter.itemCount == 2 }
        assertEquals(games.getString(R.string.text_title_highscores), highScores(games).requireView().findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun withoutHighscoresOfTheirOwnPlayersAreSuggestedGames() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // MY_HIGHSCORE is asked for with a null user, that is the current player, who has no best
        // scores in the server data.
        GameListActivity.start(host, LeaderboardViewModel.LeaderboardType.MY_HIGHSCORE, null)
        val games = Robolectric.buildActivity(GameListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        waitFor("the suggested games") { highScores(games).adapter.itemCount == 3 }
        // The adapter's type has switched from the requested MY_HIGHSCORE to SUGGESTED_GAMES,
        // which is why three rows arrive rather than none.
        assertEquals(LeaderboardViewModel.LeaderboardType.SUGGESTED_GAMES, highScores(games).adapter.type)
    }
}
