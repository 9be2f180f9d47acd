package app.dialog

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ServerTest
import app.ads.AdManager
import app.fragment.HomeDashboardFragment
import app.util.AppUtils
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.model.Lives
import com.galvibex.android.app.ui.activity.HomeActivity
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration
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
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.buyMoreLivesBtn))
        assertEquals(View.GONE, view.visibilityOf(R.id.getUnlimitedLivesBtn))
    }

    /**
     * Three ads in one run: each dialog closes, the bar shows its life, and the reward reads doubled, once its own ad has
     * played and the server has answered its save; the PLAY tab's bar shows the doubled reward once its dialog is gone.
     */
    @Test
    fun eachRewardedAdOfARunGivesOnlyItsOwnReward() {
        user.lives = 0
        loadProfile()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val play = home.supportFragmentManager.fragments.filterIsInstance<HomeDashboardFragment>().single().requireView()
        val bar = play.findViewById<View>(R.id.userBalanceView).findViewById<TextView>(R.id.lives)
        // Each ad's save reaches the server, and is answered, a second late: a reload sent before its answer finds no life yet.
        val saving = AdManager::class.java.getDeclaredField("apiNewService").apply { isAccessible = true }
        val service = saving.get(AppController.adManager) as ApiNewService
        saving.set(AppController.adManager, Proxy.newProxyInstance(service.javaClass.classLoader, arrayOf(ApiNewService::class.java)) { _, method, args ->
            val call = method.invoke(service, *args.orEmpty())
            if (method.name == "postBaseRpcMore") (call as Observable<*>).delaySubscription(1, TimeUnit.SECONDS) else call
        })
        for (ad in 1..2) {
            waitFor("no lives, the missions and an ad") {
                bar.text == "0" && play.findViewById<TextView>(R.id.currentLevelText).text.isNotEmpty() && AppController.adManager!!.isAdReady()
            }
            play.findViewById<View>(R.id.playButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = home.supportFragmentManager.findFragmentByTag(LivesInfoDialog.getLogTag()) as LivesInfoDialog

            dialog.requireView().findViewById<View>(R.id.getLifeForAdBtn).performClick()

            assertTrue("the dialog waits for its ad", dialog.dialog!!.isShowing)
            waitFor("the life, and the dialog closed") { user.lives == 1L && !dialog.isAdded }
            waitFor("the life in the bar") { bar.text == "1" }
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(home.supportFragmentManager.findFragmentByTag(LevelRewardDialog.getTag()))
        assertEquals(AppUtils.formatNumberShort(user.tickets.toInt()), play.findViewById<View>(R.id.userBalanceView).findViewById<TextView>(R.id.tickets).text.toString())
    }
}
