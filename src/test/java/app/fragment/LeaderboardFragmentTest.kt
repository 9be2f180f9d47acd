/*
 * Each test edits the server's dailyLeaderboard data, either yesterday's ranking or today's
 * players. It then opens LeaderboardActivity and checks the claim dialog, the player's balance or
 * the pinned row. The claim test signs in through LoginActivity and reaches the leaderboard from
 * the home screen's bubble. The other two start the activity directly after loadProfile. Tests
 * that replace server data or the claim handler restore the originals in finally, even when an
 * assertion fails.
 */
package app.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ServerTest
import app.dialog.TicketsLeaderboardClaimDialog
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.LeaderboardActivity
import com.galvibex.android.app.ui.activity.LoginActivity
import com.google.gson.JsonObject
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The daily tickets leaderboard, opened from the PLAY tab's bubble: yesterday's reward is claimed on opening. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardFragmentTest : ServerTest() {

    /** The leaderboard unlocks with the fourth mission, the first of level 2; yesterday the player ranked first, for a dollar. */
    private fun rankFirstYesterday() {
        user.exp = 100
        user.missionsDone = 1
        // A dollar given as 100 cents and no tickets; the claim test expects exactly 100 in
        // usdCents and "$1" in the dialog.
        val reward = JsonObject().apply { addProperty("usdCents", 100); addProperty("ticketsCount", 0) }
        // The row's user comes from server.users.player(user), which ties yesterday's first place
        // to this test's player.
        server.data.getAsJsonObject("dailyLeaderboard").getAsJsonArray("yesterday").add(JsonObject().apply {
            add("user", server.users.player(user)); addProperty("ticketsCount", 80); addProperty("rank", 1); add("reward", reward)
        })
    }

    @Test
    fun yesterdaysRewardIsClaimedOnceWhenTheLeaderboardOpens() {
        rankFirstYesterday()
        // Signed in as the app does, which keeps the player's profile.
        user.email = "ann@example.org"
        user.password = "secret-1"
        // The credentials typed must match the ones set on the user just above.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.email).setText("ann@example.org")
        login.findViewById<EditText>(R.id.password).setText("secret-1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        waitFor("the login") { login.isFinishing }

        // Home is built from the intent the finished login started.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val bubble = home.findViewById<View>(R.id.dailyLeaderboardBubble)
        waitFor("the leaderboard bubble") { bubble.visibility == View.VISIBLE }
        bubble.performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(LeaderboardActivity::class.java.name, next.component!!.className)
        val leaderboard = Robolectric.buildActivity(LeaderboardActivity::class.java, next).setup().get()
        // The claim reloads the leaderboard, which then shows what was claimed.
        waitFor("the claim") { leaderboard.supportFragmentManager.findFragmentByTag(TicketsLeaderboardClaimDialog.getTag()) != null }

        // The dollar arrives as 100 cents on a balance that starts at 0, as the refused-claim
        // test's 0 shows.
        assertEquals(100L, user.usdCents)
        val list = (leaderboard.supportFragmentManager.findFragmentByTag(TicketsLeaderboardClaimDialog.getTag()) as TicketsLeaderboardClaimDialog).root.findViewById<RecyclerView>(R.id.list)
        // The dialog's list has no size under Robolectric, so it is measured and laid out by hand
        // before its children exist.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // single throws unless exactly one row is named as the player.
        val you = (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.name).text == home.getString(R.string.text_you) }
        assertEquals("$1", you.findViewById<TextView>(R.id.cashReward).text.toString())
    }

    @Test
    fun aRefusedClaimStillShowsTheLeaderboardWithoutAClaim() {
        // Deep-copied because rankFirstYesterday adds to the same JsonArray the server keeps.
        val before = server.data.getAsJsonObject("dailyLeaderboard").getAsJsonArray("yesterday").deepCopy()
        rankFirstYesterday()
        // Keeps the current claim handler so finally can restore it after the handler below, which
        // always fails with INVALID_PARAMS.
        val claim = serverMethod("dailyTicketsLeaderboard.claim")
        server.on("dailyTicketsLeaderboard.claim") { throw GameServer.RpcError(GameServer.INVALID_PARAMS, "Refused") }
        try {
            loadProfile()
            val leaderboard = Robolectric.buildActivity(LeaderboardActivity::class.java).setup().get()
            val loading = leaderboard.findViewById<View>(R.id.loadingView)
            waitFor("the leaderboard") { loading.visibility == View.GONE }

            // A refused claim shows no claim dialog and pays nothing, yet the list still finishes
            // loading.
            assertNull(leaderboard.supportFragmentManager.findFragmentByTag(TicketsLeaderboardClaimDialog.getTag()))
            assertEquals(0L, user.usdCents)
        } finally {
            server.on("dailyTicketsLeaderboard.claim", claim)
            server.data.getAsJsonObject("dailyLeaderboard").add("yesterday", before)
        }
    }

    @Test
    fun thePlayersOwnRowIsPinnedAtTheBottomWhileItsPlaceInTheListIsBelowTheScreen() {
        user.exp = 100
        user.missionsDone = 1
        // Twelve players ahead of the two of data.json and of the player, who has no tickets today.
        val players = server.data.getAsJsonObject("dailyLeaderboard").getAsJsonArray("players")
        val before = players.deepCopy()
        // Twelve players with 501 to 512 tickets and ids 9101 to 9112.
        for (i in 1..12) {
            players.add(JsonObject().apply {
                addProperty("ticketsCount", 500 + i)
                add("user", JsonObject().apply { addProperty("id", 9100 + i); addProperty("nickname", "P$i"); addProperty("photo", "") })
            })
        }
        try {
            loadProfile()
            val leaderboard = Robolectric.buildActivity(LeaderboardActivity::class.java).setup().get()
            val pinned = leaderboard.findViewById<View>(R.id.bottomUser)
            waitFor("the pinned row") { pinned.visibility == View.VISIBLE && pinned.height > 0 }

            // Fourteen players rank ahead of the player: the twelve added plus the two in the
            // data. So 12 + 2 + 1 = 15.
            assertEquals("15", pinned.findViewById<TextView>(R.id.rank).text.toString())
            val shown = android.graphics.Rect()
            // getGlobalVisibleRect returns true with a rect as tall as the view only when the
            // pinned row is fully on screen.
            assertEquals(true to pinned.height, pinned.getGlobalVisibleRect(shown) to shown.height())
        } finally {
            server.data.getAsJsonObject("dailyLeaderboard").add("players", before)
        }
    }
}
