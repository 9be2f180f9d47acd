package com.galvibex.android.app.ui.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import app.ServerTest
import app.battle.data.BattleCountDownLiveData
import app.dialog.BattleSuccessDialog
import app.fragment.BattleFragment
import app.fragment.MissionsFragment
import app.fragment.TicketsFragment
import app.ui.fragmenthost.WithFragmentActivity
import app.viewmodel.BattleViewModel
import app.viewmodel.DashboardViewModel
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.model.NewBattle
import com.galvibex.android.app.service.DownloadGameIntentService
import com.galvibex.android.app.utility.game.GameCallback
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.battle.battle_leaderboard.BattleLeaderboardView
import com.galvibex.android.app.view.game.GameWebView
import com.google.gson.Gson
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant

/** Battles from the tickets guide, played against the stand-in server's ranking; and the quest tester's missions. */
@RunWith(RobolectricTestRunner::class)
class BattleActivityTest : ServerTest() {

    private lateinit var screen: BattleActivity
    private lateinit var fragment: BattleFragment
    private lateinit var viewModel: BattleViewModel

    /** A new player: Home → tickets in the balance bar → the guide's join row → the live battle, its game ready and joined. */
    private fun joinBattle() {
        loadProfile()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.ticketsLayout).performClick()
        val guide = Robolectric.buildActivity(HowToWinTicketsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val dashboard = ViewModelProviders.of(guide.supportFragmentManager.fragments.filterIsInstance<TicketsFragment>().single())
            .get(DashboardViewModel::class.java)
        waitFor("the live battle") { dashboard.battlesLiveData.value != null }
        // The standalone build hides the row; its button keeps the listener that opens the battle.
        guide.findViewById<View>(R.id.joinTurnament).findViewById<View>(R.id.buttonView).performClick()

        screen = Robolectric.buildActivity(BattleActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
        fragment = screen.supportFragmentManager.fragments.filterIsInstance<BattleFragment>().single()
        viewModel = ViewModelProviders.of(fragment).get(BattleViewModel::class.java)
        waitFor("the battle's game") { viewModel.gameSession.state.value == GameLiveData.State.DOWNLOADING_GAME }
        // The download service, as the system would run it.
        val app = RuntimeEnvironment.getApplication()
        var download = shadowOf(app).nextStartedService
        while (download.component!!.className != DownloadGameIntentService::class.java.name) download = shadowOf(app).nextStartedService
        Robolectric.buildService(DownloadGameIntentService::class.java, download).create().startCommand(0, 1)
        waitFor("the downloaded game") { viewModel.gameSession.state.value == GameLiveData.State.DOWNLOADING_GAME_SUCCESS }
        fromGame("init", 1, """{"version":"2.6"}""")
        fromGame("gameReady", 2, "{}")
        fragment.requireView().findViewById<View>(R.id.battleBottomDialogsView).findViewById<View>(R.id.joinBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fromGame("gameStart", 3, "{}")
    }

    /** A message of the game page through its `_toDevice` bridge. */
    private fun fromGame(method: String, messageId: Int, data: String) {
        val webView = fragment.requireView().findViewById<GameWebView>(R.id.webView)
        (shadowOf(webView).getJavascriptInterface("_toDevice") as GameCallback)
            .postMessage("""{"request":{"method":"$method","messageId":$messageId,"data":$data}}""", "")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The game ends with this score; the second chance is declined, so the result is saved. */
    private fun gameOver(score: Int) {
        fromGame("updateScore", 4, """{"score":"$score"}""")
        fromGame("gameOver", 5, """{"state":""}""")
        fragment.requireView().findViewById<View>(R.id.extraLifeDialogView).findViewById<View>(R.id.closeBtn).performClick()
        waitFor("the saved result") { viewModel.battle.myScore == score }
    }

    @Test
    fun aBattleJoinedFromTheTicketsGuideRanksItsScoreAtTheServer() {
        joinBattle()
        assertEquals("1", viewModel.battle.id)
        assertEquals(-1, viewModel.battle.myRank)

        gameOver(500)

        // Behind Ann (900), ahead of Bo (150): the second place, which wins 50 tickets at the end.
        assertEquals(2, viewModel.battle.myRank)
        assertEquals(50, viewModel.battle.myRanking.tickets)
    }

    /**
     * Plays the live battle to a placed score and lets it end on its screen: the app claims its
     * battles, and [claim] gets the rewards popup and the tickets that the server paid.
     */
    private fun endTheBattle(claim: (BattleSuccessDialog, Long) -> Unit) {
        joinBattle()
        val battle = server.data.getAsJsonArray("battles")[0].asJsonObject
        val end = battle["endTimestamp"]
        val soon = Instant.now().plusSeconds(6)
        battle.addProperty("endTimestamp", GameServer.time(soon))
        try {
            // Above the players of data.json and of the other tests: a rewarded place.
            gameOver(1000)
            val tickets = user.tickets
            while (Instant.now().isBefore(soon)) Thread.sleep(100)
            // The battle's count-down ends, and the app claims its battles.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            waitFor("the rewards popup") { screen.supportFragmentManager.findFragmentByTag(BattleSuccessDialog.getTag()) != null }
            claim(screen.supportFragmentManager.findFragmentByTag(BattleSuccessDialog.getTag()) as BattleSuccessDialog, user.tickets - tickets)
        } finally {
            battle.add("endTimestamp", end)
        }
    }

    @Test
    fun whenTheBattleEndsOnItsScreenItsRewardsPopupShowsWhatTheServerPaid() = endTheBattle { popup, paid ->
        assertTrue(paid > 0)
        assertEquals("+$paid", popup.requireView().findViewById<TextView>(R.id.textClaimedTickets).text.toString())
        assertEquals(screen.getString(R.string.text_turnament_is_over), popup.requireView().findViewById<TextView>(R.id.title).text.toString())
        popup.requireView().findViewById<View>(R.id.btnJustClaim).performClick()
    }

    @Test
    fun theSuperClaimPaysTheExtraTicketsForAnAd() = endTheBattle { popup, _ ->
        val extra = server.data["battleClaimExtraTicketsReward"].asLong
        waitFor("a rewarded ad") { AppController.adManager!!.isAdReady() }
        val tickets = user.tickets
        popup.requireView().findViewById<View>(R.id.btnSuperClaim).performClick()
        waitFor("the extra tickets") { user.tickets == tickets + extra }
    }

    @Test
    fun aReloadedLeaderboardRanksTheScoreAgainstItsNewRowsAlone() {
        loadProfile()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val battleData = BattleCountDownLiveData()
        val leaderboard = BattleLeaderboardView(host, null)
        leaderboard.setData(host, battleData)
        fun load(rank: Int) {
            battleData.battle = Gson().fromJson("""{"usersCount":10,"top10":[{"rank":$rank,"score":100,"user":{"id":${user.id + 1}}}]}""", NewBattle::class.java)
            battleData.stateLiveData.value = BattleCountDownLiveData.BattleState.LOADED
            shadowOf(Looper.getMainLooper()).idle()
        }
        load(2)
        load(5)

        // Passing the player ranked 5th places the user 5th; the row of the earlier load is gone.
        battleData.score.value = 150
        assertEquals(5, leaderboard.myRank.value)
    }

    @Test
    fun theQuestTesterListsTheGamesMissionsAndOpensOne() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        WithFragmentActivity.start(host)
        val tester = Robolectric.buildActivity(WithFragmentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = tester.supportFragmentManager.fragments.filterIsInstance<MissionsFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.list)
        waitFor("the missions") { list.adapter!!.itemCount == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        assertEquals("Tap 50 times", list.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
        list.getChildAt(0).performClick()
        val game = shadowOf(tester).nextStartedActivity
        assertEquals(NewGameActivity::class.java.name, game.component!!.className)
    }
}
