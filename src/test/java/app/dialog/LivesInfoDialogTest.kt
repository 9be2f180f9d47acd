package app.dialog

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ServerTest
import app.fragment.HomeDashboardFragment
import app.util.AppUtils
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Lives
import com.galvibex.android.app.ui.activity.HomeActivity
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
import java.util.concurrent.TimeUnit

/**
 * The lives dialog offers what fits the player's lives: unlimited lives when full, a life for an ad
 * when out, which the ad gives.
 */
@RunWith(RobolectricTestRunner::class)
class LivesInfoDialogTest : ServerTest() {

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    private val host = Robolectric.buildActivity(Host::class.java).setup().get()

    private fun show(lives: Lives): View {
        val dialog = LivesInfoDialog.create(lives)
        dialog.show(host.supportFragmentManager, "lives")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.requireView()
    }

    private fun lives(count: Int) = Lives().apply {
        numberOfLives = count
        maxNumberOfLives = 5
        dailyAdsLimit = 3
        nextLiveAddedTimestamp = "2030-01-01T10:00:00+0000"
    }

    private fun View.visibilityOf(id: Int) = findViewById<View>(id).visibility

    @Test
    fun fullLivesOfferOnlyUnlimitedLives() {
        val view = show(lives(5))

        assertEquals("5", view.findViewById<TextView>(R.id.livesCount).text.toString())
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.fullOfLivesLayout))
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.getUnlimitedLivesBtn))
        assertEquals(View.GONE, view.visibilityOf(R.id.getLifeForAdBtn))
        assertEquals(View.GONE, view.visibilityOf(R.id.buyMoreLivesBtn))
    }

    @Test
    fun noLivesLeftOfferALifeForAnAdOrBuyingMore() {
        val view = show(lives(0))

        assertEquals(View.VISIBLE, view.visibilityOf(R.id.nextLifeLayout))
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.getLifeForAdBtn))
        // The ad button takes the ads-and-tickets look, its ad icon on the right.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.getLifeForAdBtn).visibilityOf(R.id.rightIcon))
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.buyMoreLivesBtn))
        assertEquals(View.GONE, view.visibilityOf(R.id.getUnlimitedLivesBtn))
    }

    /** While no ad is ready the ad button retries every 2 seconds; a closed dialog leaves no retry on the main looper. */
    @Test
    fun aClosedDialogStopsRetryingTheAd() {
        val dialog = LivesInfoDialog.create(lives(0))
        dialog.show(host.supportFragmentManager, "lives")
        shadowOf(Looper.getMainLooper()).idle()
        val button = dialog.requireView().findViewById<View>(R.id.getLifeForAdBtn)
        assertEquals(host.getString(R.string.text_ad_unavailable), button.findViewById<TextView>(R.id.text).text.toString())

        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        // Other tasks may wait longer; nothing is due within a retry's 2 seconds.
        val next = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis()
        assertTrue("a retry is scheduled", next == 0L || next > SystemClock.uptimeMillis() + 2000)
    }

    /** A player out of lives taps PLAY, then the lives dialog's life for an ad: the dialog closes, and the bar shows the life. */
    private fun getALifeForAnAd(home: HomeActivity, play: View, bar: TextView) {
        waitFor("no lives, the missions and an ad") {
            bar.text == "0" && play.findViewById<TextView>(R.id.currentLevelText).text.isNotEmpty() && AppController.adManager!!.isAdReady()
        }
        play.findViewById<View>(R.id.playButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = home.supportFragmentManager.findFragmentByTag(LivesInfoDialog.getLogTag()) as LivesInfoDialog

        dialog.requireView().findViewById<View>(R.id.getLifeForAdBtn).performClick()

        assertTrue("the dialog waits for its ad", dialog.dialog!!.isShowing)
        // With ads disabled, the reward comes half a second after the ad's close.
        waitFor("the life, and the dialog closed") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); user.lives == 1L && !dialog.isAdded }
        waitFor("the life in the bar") { bar.text == "1" }
    }

    /** The PLAY tab, with each ad's save reaching the server, and answered, a second and a half late: a reload sent before its answer finds no life yet. */
    private fun playTabWithLateAdSaves(): Triple<HomeActivity, View, TextView> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val play = home.supportFragmentManager.fragments.filterIsInstance<HomeDashboardFragment>().single().requireView()
        adSaves { save -> save.delaySubscription(1500, TimeUnit.MILLISECONDS) }
        return Triple(home, play, play.findViewById<View>(R.id.userBalanceView).findViewById(R.id.lives))
    }

    /**
     * Three ads in one run: each dialog closes, the bar shows its life, and the reward reads doubled, once its own ad has
     * played and the server has answered its save; the PLAY tab's bar shows the doubled reward once its dialog is gone.
     */
    @Test
    fun eachRewardedAdOfARunGivesOnlyItsOwnReward() {
        user.lives = 0
        loadProfile()
        val (home, play, bar) = playTabWithLateAdSaves()
        for (ad in 1..2) {
            getALifeForAnAd(home, play, bar)
            user.lives = 0
            home.refreshPlayFragment()
        }
        // A third ad doubles the level's reward: the button reads "doubled" only once that ad has played.
        user.lives = 1
        user.missionsDone = 3
        home.refreshPlayFragment()
        waitFor("the claim") { play.findViewById<TextView>(R.id.playButtonText).text == home.getString(R.string.button_claim) }
        play.findViewById<View>(R.id.playButton).performClick()
        waitFor("the reward and an ad") { home.supportFragmentManager.findFragmentByTag(LevelRewardDialog.getTag()) != null && AppController.adManager!!.isAdReady() }
        val double = (home.supportFragmentManager.findFragmentByTag(LevelRewardDialog.getTag()) as LevelRewardDialog).root.findViewById<View>(R.id.doubleTicketsBtn)
        double.performClick()
        assertEquals(home.getString(R.string.button_double_reward), double.findViewById<TextView>(R.id.text).text.toString())
        waitFor("the doubled reward") { double.findViewById<TextView>(R.id.text).text == home.getString(R.string.button_reward_doubled) }
        // Once the reward dialog is gone, the PLAY tab's bar shows the doubled reward.
        val tickets = play.findViewById<View>(R.id.userBalanceView).findViewById<TextView>(R.id.tickets)
        waitFor("the dialog gone, and the doubled reward in the bar") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            home.supportFragmentManager.findFragmentByTag(LevelRewardDialog.getTag()) == null && tickets.text == AppUtils.formatNumberShort(user.tickets.toInt())
        }
    }

    /** With ads disabled the ad's close comes first and its reward after: the dialog closes once the life is saved. */
    @Test
    fun aPlayerWithoutAdsGetsALifeThatTheBarShows() {
        user.lives = 0
        user.disableAds = GameServer.time(Instant.now().plusSeconds(86_400))
        loadProfile()
        val (home, play, bar) = playTabWithLateAdSaves()
        getALifeForAnAd(home, play, bar)
    }
}
