package app.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.SquadFragmentBinding
import app.ServerTest
import app.util.AppPrefs
import app.util.AppUtils
import app.viewmodel.MiningViewModel
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.SquadActivity
import com.galvibex.android.app.ui.activity.VouchersActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant

/** The squad: inviting with the referral link, and claiming the team earnings and mined tokens in the claim center. */
@RunWith(RobolectricTestRunner::class)
class SquadTest : ServerTest() {

    @Test
    fun theSquadShowsItsMembersAndSharesTheReferralLink() {
        server.users.create().referredBy = user.id
        loadProfile()

        val squad = Robolectric.buildActivity(SquadActivity::class.java).setup().get()
        val screen = DataBindingUtil.getBinding<SquadFragmentBinding>(squad.supportFragmentManager.fragments.filterIsInstance<SquadInviteFragment>().single().requireView())!!
        waitFor("the squad") { screen.friendsPanel.visibility == View.VISIBLE }
        screen.inviteButton.performClick()

        val chooser = shadowOf(squad).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared.endsWith("referral_code=" + user.referralCode))
    }

    @Test
    fun aNewSquadMemberIsAnnouncedOnceWithTheRewardTheyBrought() {
        server.users.create().apply { referredBy = user.id; firstname = "Mo"; lastname = "Rider" }
        // Another screen's batch (the profile's, as the dashboard's) reads the squad info first.
        loadProfile()
        // The last weekly draw was already shown, so the chain goes on to the squad.
        AppPrefs.putInt("key_last_shown_contest_id", 2)
        val screen = Robolectric.buildActivity(VouchersActivity::class.java).setup().get()

        // The dashboard hands its screen to the popup chain this way.
        screen.attachService(MiningViewModel().apiService)
        waitFor("the popup") { screen.supportFragmentManager.fragments.any { it is SquadMemberFragment } }

        val popup = screen.supportFragmentManager.fragments.filterIsInstance<SquadMemberFragment>().single()
        assertEquals(screen.getString(R.string.text_x_joined_your_squad, "Mo R."), popup.binding.titleText.text.toString())
        // Each new member brings 500 tickets and 10 cents, once.
        assertEquals(600L, user.tickets)
        assertEquals(10L, user.usdCents)
    }

    @Test
    fun teamEarningsAreClaimedOnceInTheClaimCenter() {
        val member = server.users.create().apply { referredBy = user.id }
        loadProfile()
        member.tickets += 300
        // Yesterday's leaderboard reward waits too: its claim reloads the list.
        server.data.getAsJsonObject("dailyLeaderboard").getAsJsonArray("yesterday").add(JsonObject().apply {
            add("user", server.users.player(user)); addProperty("ticketsCount", 80); addProperty("rank", 1)
            add("reward", JsonObject().apply { addProperty("usdCents", 100); addProperty("ticketsCount", 0) })
        })
        // Leaderboard rewards are claimed once the player has finished the fourth mission.
        AppPrefs.putInt("finished_mission_order", 4)
        val (before, cents) = user.tickets to user.usdCents

        val (center, list) = claimCenter()
        list.getChildAt(0).findViewById<View>(R.id.buttonView).performClick()
        waitFor("the claim") { user.tickets > before }

        // The owner earns 10 percent of the tickets the member gained.
        assertEquals(before + 30, user.tickets)
        assertTrue(center.supportFragmentManager.fragments.any { it is RewardDialogFragment })
        // The claimed row leaves the list, and stays out when the leaderboard's claim reloads it.
        waitFor("the row to go") { list.adapter!!.itemCount == 1 }
        // The claim center's bar, under the reward's overlay, shows the tickets claimed.
        val bar = center.supportFragmentManager.fragments.filterIsInstance<ClaimingFragment>().single().requireView().findViewById<View>(R.id.userBalanceView)
        assertEquals(AppUtils.formatNumberShort(user.tickets.toInt()), bar.findViewById<TextView>(R.id.tickets).text.toString())
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).findViewById<View>(R.id.buttonView).performClick()
        waitFor("the leaderboard claim") { user.usdCents == cents + 100 }
        waitFor("nothing left to claim") {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            center.findViewById<View>(R.id.nothingToClaimLayout).visibility == View.VISIBLE
        }
    }

    /** Team earnings doubled by an ad: the claim center's bar shows the doubled tickets once the reward's overlay is gone. */
    @Test
    fun teamEarningsDoubledByAnAdShowInTheBarOnceTheOverlayIsGone() {
        val member = server.users.create().apply { referredBy = user.id }
        loadProfile()
        member.tickets += 300
        val before = user.tickets
        // Home, opened first, sets up the ads.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val (center, list) = claimCenter()
        list.getChildAt(0).findViewById<View>(R.id.buttonView).performClick()
        waitFor("the overlay and an ad") { center.supportFragmentManager.fragments.any { it is RewardDialogFragment } && AppController.adManager!!.isAdReady() }
        val overlay = center.supportFragmentManager.fragments.filterIsInstance<RewardDialogFragment>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        overlay.binding.videoButtons.findViewById<View>(R.id.doubleTicketsBtn).performClick()
        val bar = center.supportFragmentManager.fragments.filterIsInstance<ClaimingFragment>().single().requireView().findViewById<View>(R.id.userBalanceView)
        // The owner earns 10 percent of the 300 tickets the member gained, doubled.
        waitFor("the overlay to go, and the doubled tickets in the bar") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            !overlay.isAdded && user.tickets == before + 60 && bar.findViewById<TextView>(R.id.tickets).text == AppUtils.formatNumberShort(user.tickets.toInt())
        }
    }

    @Test
    fun whatWasMinedIsClaimedOnceTheEventHasEnded() {
        val event = server.data.getAsJsonArray("miningEvents")[0].asJsonObject
        event.getAsJsonObject("speed").addProperty("basicSpeedMicroToken", 3_600_000_000_000L)
        val mining = MiningViewModel()
        mining.startMining(Gson().fromJson(event, Mining::class.java))
        waitFor("the session") { mining.mining?.miningUser != null }
        // The event ends a second later (its end has whole seconds), with the session's storage (10 gems) mined.
        val started = Instant.now()
        waitFor("a second of mining") { Instant.now().isAfter(started.plusSeconds(1)) }
        event.addProperty("endTimestamp", GameServer.time(Instant.now()))
        val gems = user.gems
        // Mining claims show once the player has finished the third mission.
        AppPrefs.putInt("finished_mission_order", 3)

        val (_, list) = claimCenter()
        list.getChildAt(0).findViewById<View>(R.id.buttonView).performClick()
        waitFor("the claim") { user.gems > gems }

        assertEquals(gems + 10, user.gems)
    }
}
