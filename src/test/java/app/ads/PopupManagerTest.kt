package app.ads

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.ServerTest
import app.dialog.NewAchievementDialog
import app.fragment.HomeDashboardFragment
import app.fragment.SquadMemberFragment
import app.fragment.WinnersDrawFragment
import app.util.AppPrefs
import app.util.AppUtils
import app.viewmodel.LuckyWheelViewModel
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.AchievementsActivity
import com.galvibex.android.app.ui.activity.HomeActivity
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executors

/** The popup chain that the app runs on its batch of start-up and after-battle calls. */
@RunWith(RobolectricTestRunner::class)
class PopupManagerTest : ServerTest() {

    /** Home after an earlier draw was seen: the new draw's winners show, the player's prize claimed. */
    private fun openDraw(): Pair<HomeActivity, WinnersDrawFragment> {
        loadProfile()
        AppPrefs.putInt("key_last_shown_contest_id", 1)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor("the winners draw") { home.supportFragmentManager.fragments.any { it is WinnersDrawFragment } }
        return home to home.supportFragmentManager.fragments.filterIsInstance<WinnersDrawFragment>().single()
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun aNewDrawAtStartShowsItsWinnersAndClaimsThePlayersPrize() {
        val (tickets, cents) = user.tickets to user.usdCents
        openDraw()

        assertEquals(2, AppPrefs.getInt("key_last_shown_contest_id"))
        // One prize of the draw's wheel: 20 or 50 tickets, or 25 cents.
        assertEquals(true, (user.tickets - tickets) + (user.usdCents - cents) in setOf(20L, 50L, 25L))
    }

    /**
     * The squad popup's bar starts below the player's tickets by the 500 that the new member brought, and counts up to
     * them; once it is gone, the PLAY tab's bar shows them.
     */
    @Test
    fun onAFirstStartOnlyTheDrawIsRecordedAndTheNewSquadMembersShow() {
        loadProfile()
        // The app's requests go out one at a time, in the order it makes them: the PLAY tab's load before the start-up chain's batch.
        val requests = Schedulers.from(Executors.newSingleThreadExecutor())
        RxJavaPlugins.setIoSchedulerHandler { requests }
        // A player joins the squad as the app starts, just before the start-up chain's batch reads it, which pays the reward.
        val squadInfo = serverMethod("user.getSquadInfo")
        server.on("user.getSquadInfo") { call ->
            if (call.user == user && "contest.getAllWinners" in call.batch && server.users.find { it.referredBy == user.id } == null) {
                server.users.create().apply { referredBy = user.id; firstname = "Mo"; lastname = "Rider" }
            }
            squadInfo.call(call)
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val play = home.supportFragmentManager.fragments.filterIsInstance<HomeDashboardFragment>().single().requireView()

        waitFor("the squad popup") { home.supportFragmentManager.fragments.any { it is SquadMemberFragment } }
        assertEquals(2, AppPrefs.getInt("key_last_shown_contest_id"))
        assertFalse(home.supportFragmentManager.fragments.any { it is WinnersDrawFragment })
        val popup = home.supportFragmentManager.fragments.filterIsInstance<SquadMemberFragment>().single()
        assertEquals(AppUtils.formatNumberShort(user.tickets.toInt() - 500), popup.binding.userBalanceView.findViewById<TextView>(R.id.tickets).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        popup.binding.rewardedVideoButtons.findViewById<View>(R.id.claimBtn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(popup.isAdded)
        assertEquals(AppUtils.formatNumberShort(user.tickets.toInt()), play.findViewById<View>(R.id.userBalanceView).findViewById<TextView>(R.id.tickets).text.toString())
    }

    /** Home's squad popup for a new member who brought 500 tickets, once an ad is ready: its Double reward button. */
    private fun squadPopupsDoubleButton(): View {
        server.users.create().apply { referredBy = user.id; firstname = "Mo"; lastname = "Rider" }
        loadProfile()
        AppPrefs.putInt("key_last_shown_contest_id", 2)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor("the popup and an ad") { home.supportFragmentManager.fragments.any { it is SquadMemberFragment } && AppController.adManager!!.isAdReady() }
        val popup = home.supportFragmentManager.fragments.filterIsInstance<SquadMemberFragment>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return popup.binding.rewardedVideoButtons.findViewById(R.id.doubleTicketsBtn)
    }

    /** The reward reads doubled, and the stored balance holds it once, as the server does. */
    private fun assertTheDoubledRewardIsStoredOnce(double: View) = waitFor("the doubled reward, stored once") {
        double.findViewById<TextView>(R.id.text).text == double.context.getString(R.string.button_reward_doubled) &&
            user.tickets == 1100L && AppPrefs.getInt("pref_user_tickets") == 1100
    }

    /** The ad's close comes with its reward, before the save's answer. */
    @Test
    fun theSquadPopupsDoubledRewardIsStoredOnce() {
        val double = squadPopupsDoubleButton()

        double.performClick()

        assertTheDoubledRewardIsStoredOnce(double)
    }

    /** The player closes the ad after the save's answer: the SDK's close is held until the answer has reached the app. */
    @Test
    fun theSquadPopupsDoubledRewardIsStoredOnceWhenTheAdClosesAfterTheSavesAnswer() {
        val double = squadPopupsDoubleButton()
        @Suppress("UNCHECKED_CAST")
        val notifier = adNotifier("rewardedNotifier") as FullscreenEventNotifier<RewardedAds.Listener>
        val closes = mutableListOf<() -> Unit>()
        val listeners = notifier.listeners.toList()
        notifier.listeners.clear()
        listeners.mapTo(notifier.listeners) { listener ->
            object : RewardedAds.Listener by listener {
                override fun onDismissed(placementId: String) { closes += { listener.onDismissed(placementId) } }
            }
        }
        var answered = false
        adSaves { save -> save.observeOn(AndroidSchedulers.mainThread()).doOnNext { answered = true } }

        double.performClick()
        waitFor("the save's answer") { answered }
        shadowOf(Looper.getMainLooper()).idle()
        closes.forEach { it() }

        assertTheDoubledRewardIsStoredOnce(double)
    }

    @Test
    fun aPlayerWhoDidNotWinTapsTheDrawsButtonsInTheWindowAndTheWheelLandsOnTheClaimedPrize() {
        val (tickets, cents) = user.tickets to user.usdCents
        val (home, draw) = openDraw()
        val window = home.window.decorView
        val wheel = ViewModelProviders.of(draw).get(LuckyWheelViewModel::class.java)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(5))

        tap(window, draw.requireView().findViewById(R.id.revealTheWinnerBtn))
        val confirm = draw.requireView().findViewById<TextView>(R.id.confirmBtn)
        assertEquals(home.getString(R.string.text_try_your_luck), confirm.text.toString())
        looper.idleFor(Duration.ofSeconds(3))
        tap(window, confirm)
        tap(window, draw.requireView().findViewById(R.id.spin))
        looper.idleFor(Duration.ofSeconds(30))

        val prize = wheel.currentPrize.reward!!
        assertEquals(user.tickets - tickets, prize.tickets.toLong())
        assertEquals(user.usdCents - cents, prize.usdCents.toLong())
        assertFalse(draw.isAdded)
    }

    @Test
    fun afterABattleANewAchievementTierPopsUpWithItsReward() {
        user.exp = 300 // level 3: the level achievement's second tier
        val tickets = user.tickets
        val screen = Robolectric.buildActivity(AchievementsActivity::class.java).setup().get()

        screen.attachServiceLegacy(app.viewmodel.ProfileViewModel().apiService)
        waitFor("the achievement popup") { screen.supportFragmentManager.fragments.any { it is NewAchievementDialog } }

        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<NewAchievementDialog>().single()
        assertEquals("50", dialog.requireView().findViewById<TextView>(R.id.reward).text.toString())
        assertEquals(tickets + 50, user.tickets)
    }
}
