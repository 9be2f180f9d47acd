/*
 * Drives the mining screens under Robolectric against the game server set up by ServerTest, then
 * checks both what the screens show and the server's user record. Each test reaches an event
 * through openTheEvent, which builds the list screen and takes the intent it fired once it
 * finished itself. open then builds the target activity from that intent, and binding pulls out
 * the fragment's data binding for taps and reads. Async work is awaited by polling a condition
 * with waitFor. rpc acts as a second player by signing them in and posting a JSON-RPC call
 * straight to the server.
 */
package app.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.databinding.AbstractMiningInviteFriendsBinding
import app.databinding.MiningBinding
import app.databinding.MiningHowItWorksBinding
import app.dialog.UpgradeMiningRateDialog
import app.ServerTest
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.MiningActivity
import com.galvibex.android.app.ui.activity.MiningHowItWorksActivity
import com.galvibex.android.app.ui.activity.MiningListActivity
import com.galvibex.android.app.ui.activity.MiningTeamActivity
import gameserver.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Mining: the events list, an event's session, its upgrades and booster, its team, and how it works. */
@RunWith(RobolectricTestRunner::class)
class MiningTest : ServerTest() {

    /** The mining list as the dashboard opens it; with one running event it goes straight to it. */
    private fun openTheEvent(): Intent {
        // setup() takes the list through create, start and resume, so it has already loaded and
        // may already have moved on.
        val list = Robolectric.buildActivity(MiningListActivity::class.java).setup().get()
        // The list finishes itself after it starts the event's screen; reading nextStartedActivity
        // before then could return null.
        waitFor("the event") { list.isFinishing }
        return shadowOf(list).nextStartedActivity
    }

    /** The data binding of the screen's fragment, whose views the test reads and taps. */
    private inline fun <reified B : ViewDataBinding> FragmentActivity.binding(): B =
        supportFragmentManager.fragments.mapNotNull { it.view?.let { v -> DataBindingUtil.getBinding<ViewDataBinding>(v) } }.filterIsInstance<B>().single()

    /**
     * Builds and resumes the activity from the given intent, so extras such as the event carried
     * by openTheEvent's intent reach the screen.
     */
    private fun <T : FragmentActivity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Another player's call to the server, as their app would make it. */
    private fun rpc(player: User, method: String, params: String) {
        // The member "authenticate" of the sign-in result is sent as the bearer token below.
        val token = server.users.signIn(player)["authenticate"].asString
        val connection = URL(server.url()).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        // params is spliced raw into the request body, so callers must pass valid JSON object
        // text; use closes the stream once it is written.
        connection.outputStream.use { it.write("""{"jsonrpc":"2.0","id":1,"method":"$method","params":$params}""".toByteArray()) }
        // Reading the response sends the request; requiring a "result" member makes a JSON-RPC
        // error fail the test here rather than in a later assertion.
        assertTrue(connection.inputStream.use { String(it.readBytes()) }.contains("\"result\""))
    }

    @Test
    fun theListOpensTheOnlyRunningEvent() {
        val next = openTheEvent()

        assertEquals(MiningActivity::class.java.name, next.component!!.className)
        // The event travels as a parcelable extra under miningKey, and its name must match the
        // server's only running event.
        assertEquals("Gem rush", next.getParcelableExtra<com.galvibex.android.app.model.mining.Mining>(MiningActivity.miningKey)!!.name)
    }

    @Test
    fun aSessionIsStartedAndItsRateUpgradedForTickets() {
        val event = open(MiningActivity::class.java, openTheEvent())
        val screen = event.binding<MiningBinding>()
        // The action button is a compound view, so its label comes from the TextView inside it.
        val action = screen.btnAction.findViewById<TextView>(R.id.text)
        // The button stays hidden until the event has loaded.
        waitFor("the event") { screen.btnAction.visibility == View.VISIBLE }
        assertEquals(event.getString(R.string.button_start_mining), action.text.toString())

        screen.btnAction.performClick()
        // The label changing from start to boost shows that the session exists; from then on the
        // same button opens the upgrade dialog.
        waitFor("the session") { action.text == event.getString(R.string.button_boost_mining_rate) }
        // The rate is kept so that the wait below can notice when it changes.
        val rate = screen.tvSessionSpeedAmount.text.toString()
        screen.btnAction.performClick()
        waitFor("the upgrade dialog") { event.supportFragmentManager.fragments.any { it is UpgradeMiningRateDialog } }
        val dialog = event.supportFragmentManager.fragments.first { it is UpgradeMiningRateDialog }
        dialog.requireView().findViewById<View>(R.id.upgradeBtn).performClick()

        waitFor("the faster rate") { screen.tvSessionSpeedAmount.text.toString() != rate }
        // The first rate upgrade costs 50 of the player's 100 tickets.
        assertEquals(50L, user.tickets)
    }

    @Test
    fun anAdBoostsTheSessionsRate() {
        // Home, where the player comes from, sets up the ads.
        loadProfile()
        // Home is built only so that it sets up AppController.adManager; the activity itself is
        // dropped.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val event = open(MiningActivity::class.java, openTheEvent())
        val screen = event.binding<MiningBinding>()
        val action = screen.btnAction.findViewById<TextView>(R.id.text)
        waitFor("the event") { screen.btnAction.visibility == View.VISIBLE }
        screen.btnAction.performClick()
        // All three must hold before the tap: a running session, a visible booster button and a
        // loaded ad.
        waitFor("the session and an ad") {
            action.text == event.getString(R.string.button_boost_mining_rate) && screen.btnBooster.visibility == View.VISIBLE &&
                AppController.adManager!!.isAdReady()
        }

        screen.btnBooster.performClick()
        // A non-empty adActions list means the server has recorded the ad's reward.
        waitFor("the ad's reward") { user.adActions.isNotEmpty() }

        // The screen reloads the event a second after the ad, and shows a running booster each second.
        waitFor("the booster") {
            // Each poll moves the main looper's clock one second on, so the delayed reload and the
            // per-second booster updates run without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            screen.tvBoosterDuration.visibility == View.VISIBLE
        }
        assertEquals("2.0×", screen.tvBoosterMultiplier.text.toString())
    }

    @Test
    fun theTeamListsTheSquadMembersWhoMine() {
        // Setting referredBy to the player makes this new user a member of the player's squad.
        val friend = server.users.create().apply { referredBy = user.id }
        rpc(friend, "miningEvent.startSession", """{"miningEventId":1}""")

        // The team screen gets the same event intent, so it lists members for that event.
        val team = open(MiningTeamActivity::class.java, openTheEvent()).binding<AbstractMiningInviteFriendsBinding>()
        waitFor("the team") { team.friendsPanel.visibility == View.VISIBLE }

        // With a member mining, the empty-team layout must be hidden.
        assertEquals(View.GONE, team.noFriendsLayout.visibility)
    }

    @Test
    fun howItWorksLeavesOutTheTeamStepsForAnEventUpgradedWithTickets() {
        val event = open(MiningActivity::class.java, openTheEvent())
        val screen = event.binding<MiningBinding>()
        waitFor("the event") { screen.btnAction.visibility == View.VISIBLE }
        screen.infoBtn.performClick()
        // The info button starts an activity, so its intent is taken from the shadow rather than
        // from the fragments.
        val next = shadowOf(event).nextStartedActivity
        assertEquals(MiningHowItWorksActivity::class.java.name, next.component!!.className)

        val info = open(MiningHowItWorksActivity::class.java, next)
        val steps = info.binding<MiningHowItWorksBinding>()
        // The header is gone while step 3 still shows, so only part of the steps is left out.
        assertEquals(View.GONE, steps.infoHeader.visibility)
        assertEquals(View.VISIBLE, steps.infoStep3.visibility)
        steps.actionButton.performClick()
        // The action button closes the how-it-works screen.
        assertTrue(info.isFinishing)
    }
}
