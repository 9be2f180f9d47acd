/*
 * Each test builds HomeActivity on the test server's player and finds the one
 * HomeDashboardFragment behind the PLAY tab. The player is changed (experience, missions done,
 * lives, piggy bank) either before the dashboard loads or before refreshPlayFragment reloads it.
 * Results are read from the dashboard's views, from intents Robolectric records as started, from
 * fragments in the activity's manager, from AppPrefs flags the overlays set, and from the server's
 * user record. Tests that edit server.data put the originals back in finally, even when an
 * assertion fails.
 */
package app.fragment

import android.view.View
import android.widget.TextView
import app.ServerTest
import app.dialog.LevelRewardDialog
import app.dialog.LivesInfoDialog
import app.dialog.PiggyBankDialog
import app.dialog.PiggyBankDialog2
import app.util.AppPrefs
import app.util.AppUtils
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.NewGameActivity
import com.galvibex.android.app.view.TabBar
import com.google.gson.JsonArray
import com.tapjoy.Tapjoy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The PLAY tab: the level's missions, PLAY for the level game (or the lives when none is left), the
 * claim, the piggy bank smashed for an ad, and the offerwall.
 */
@RunWith(RobolectricTestRunner::class)
class HomeDashboardFragmentTest : ServerTest() {

    /**
     * Returns the activity with the dashboard's root view; single throws unless exactly one
     * dashboard fragment is attached.
     */
    private fun dashboard(): Pair<HomeActivity, View> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val play = home.supportFragmentManager.fragments.filterIsInstance<HomeDashboardFragment>().single().requireView()
        return home to play
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun playStartsTheLevelGameOfTheCurrentMissions() {
        val (home, play) = dashboard()
        // "Level 1" in the title shows that the missions have loaded.
        waitFor("the missions") { play.text(R.id.currentLevelText) == home.getString(R.string.text_level, 1) }
        assertEquals(home.getString(R.string.text_play_exclamation_mark), play.text(R.id.playButtonText))
        // To the shop and back: the tab keeps its dashboard.
        val tabs = home.findViewById<TabBar>(R.id.tabBar)
        tabs.clickedOnTab(tabs.SHOP)
        // Switching tabs posts its work, so the looper runs before switching back.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        tabs.clickedOnTab(tabs.PLAY)

        // Taps wait for the dashboard that coming back reloads.
        waitFor("the game") { play.findViewById<View>(R.id.playButton).performClick(); shadowOf(home).peekNextStartedActivity() != null }

        val next = shadowOf(home).nextStartedActivity
        // PLAY starts NewGameActivity with the level's game as the "extra_game" parcelable, and
        // its id must be 2.
        assertEquals(NewGameActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getParcelableExtra<NewGame>("extra_game")!!.id)
    }

    @Test
    fun aFinishedLevelIsClaimedForTheNextLevelsReward() {
        // Three missions done finish level 1, so the PLAY button shows the claim instead.
        user.missionsDone = 3
        val (home, play) = dashboard()
        waitFor("the claim") { play.text(R.id.playButtonText) == home.getString(R.string.button_claim) }

        play.findViewById<View>(R.id.playButton).performClick()
        waitFor("the reward") { home.supportFragmentManager.findFragmentByTag(LevelRewardDialog.getTag()) != null }

        // Claiming raises the server's level to 2 and adds the 50-ticket reward to the starting
        // 100: 100 + 50 = 150.
        assertEquals(2, server.users.level(user).get("level").asInt)
        assertEquals(150, user.tickets)
        val dialog = (home.supportFragmentManager.findFragmentByTag(LevelRewardDialog.getTag()) as LevelRewardDialog).root
        // The title names the finished level, 1, not the new one.
        assertEquals(home.getString(R.string.text_level_x_complete, 1), dialog.text(R.id.dialogTitleText))
        assertEquals("50", dialog.text(R.id.tickets))
    }

    @Test
    fun withoutLivesPlayShowsTheLivesInsteadOfAGame() {
        // With no lives left, PLAY must open the lives dialog and start no activity.
        user.lives = 0
        val (home, play) = dashboard()
        waitFor("the missions") { play.text(R.id.currentLevelText) == home.getString(R.string.text_level, 1) }

        play.findViewById<View>(R.id.playButton).performClick()
        // The lives dialog is shown through a fragment transaction, so the looper runs before the
        // lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertNotNull(home.supportFragmentManager.findFragmentByTag(LivesInfoDialog.getLogTag()))
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun theLuckyGamesOverlayShowsWhenTheyUnlock() {
        // The mining overlay, due at the same mission, was already seen.
        AppPrefs.putBoolean("show_mining_onboarding", true)
        // Waits until the RaffleFragment has a first raffle, so the unlock after the refresh has a
        // raffle to present.
        val (home, _) = dashboard()
        waitFor("the lucky games") { home.supportFragmentManager.fragments.filterIsInstance<RaffleFragment>().single().getFirstRaffle() != null }

        // Back from a game at level 2, whose first mission is the fourth: the lucky games unlock with the third.
        user.exp = 100
        // Reloads the dashboard with the new experience; the AppPrefs flag below turns true once
        // the raffle overlay has been shown.
        home.refreshPlayFragment()
        waitFor("the overlay") { AppPrefs.getBooleanOr("show_raffle_initial_dialog", false) }

        val overlay = home.findViewById<View>(R.id.initialDialogsView)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(View.VISIBLE, overlay.findViewById<View>(R.id.raffleDialog).visibility)
    }

    @Test
    fun theLottoOverlayShowsNoPrizeForALottoWithoutPrizes() {
        // Empties every lotto's prizes in the server data, keeping the originals by index so
        // finally can restore each one.
        val lottos = server.data.getAsJsonArray("lottos").map { it.asJsonObject }
        val prizes = lottos.map { it["prizes"] }
        lottos.forEach { it.add("prizes", JsonArray()) }
        try {
            val (home, play) = dashboard()
            waitFor("the missions") { play.text(R.id.currentLevelText) == home.getString(R.string.text_level, 1) }

            // Back from a game at level 2 with two of its missions done: the lotto unlocks with the fifth.
            user.exp = 100
            user.missionsDone = 2
            home.refreshPlayFragment()
            val fragment = home.supportFragmentManager.fragments.filterIsInstance<HomeDashboardFragment>().single()
            waitFor("the lottos") { fragment.getLotto() != null }
            // The first refresh may have run before the lottos loaded, so a second refresh is made
            // only while the overlay flag is still false.
            if (!AppPrefs.getBooleanOr("show_lotto_initial_dialog", false)) home.refreshPlayFragment()
            waitFor("the overlay") { AppPrefs.getBooleanOr("show_lotto_initial_dialog", false) }

            val overlay = home.findViewById<View>(R.id.initialDialogsView)
            assertEquals(View.VISIBLE, overlay.findViewById<View>(R.id.lottoDialog).visibility)
            // With no prizes, the pool shows a formatted 0 rather than nothing.
            assertEquals(AppUtils.formatCurrency(0), overlay.text(R.id.lottoPrizepool))
        } finally {
            lottos.forEachIndexed { i, lotto -> lotto.add("prizes", prizes[i]) }
        }
    }

    @Test
    fun aFullPiggyBankIsSmashedForAnAdIntoTheBalance() {
        // The piggy bank unlocks after the sixth mission: level 3's first one is done.
        user.exp = 300
        user.missionsDone = 1
        // Tickets for a full piggy bank; loadProfile is called after these changes and before the
        // dashboard is built.
        user.piggyBankTickets = 1000
        loadProfile()
        val (home, play) = dashboard()
        val bubble = play.findViewById<View>(R.id.piggyBankBubble)
        // The tap waits for both a visible bubble and a ready ad.
        waitFor("the full piggy bank and an ad") { bubble.visibility == View.VISIBLE && AppController.adManager!!.isAdReady() }

        bubble.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val piggy = home.supportFragmentManager.fragments.filterIsInstance<PiggyBankDialog2>().single()
        piggy.requireView().findViewById<View>(R.id.smashItBtn).performClick()

        // Smashing moves the piggy bank's 1000 tickets into the balance: 100 + 1000 = 1100. A
        // PiggyBankDialog then follows the PiggyBankDialog2.
        waitFor("the smashed piggy bank") { user.piggyBankTickets == 0L && home.supportFragmentManager.fragments.any { it is PiggyBankDialog } }
        assertEquals(1100L, user.tickets)
    }

    @Test
    fun theOfferwallBubbleOpensTheOfferwallsContent() {
        // The offerwall unlocks on level 2.
        user.exp = 100
        loadProfile()
        val (_, play) = dashboard()
        val bubble = play.findViewById<View>(R.id.offerwallBubble)
        waitFor("the offerwall") { bubble.visibility == View.VISIBLE }
        // Counts the content shown before the tap, so only what the tap adds is compared.
        val shown = Tapjoy.shownContent.size

        bubble.performClick()

        assertEquals(listOf("offerwall"), Tapjoy.shownContent.drop(shown))
    }
}
