/*
 * Opens NewGameActivity the way its start helper does, for a game whose archive URL points at the
 * test server. The test then plays it by posting JSON requests through the web view's `_toDevice`
 * JavaScript interface, the same path a game page uses. The app's answers to the page are read
 * back from the web view's last loaded URL. Effects at the server show up on its user record: the
 * best score, missions done, gems and ad actions. openGame must run before fromGame, because it
 * sets controller, screen and webView.
 */
package com.galvibex.android.app.ui.activity

import android.os.Looper
import android.view.View
import app.ServerTest
import app.dialog.BuyInGameItemDialog
import app.dialog.BuySuccessDialog
import app.fragment.GameUiState
import app.util.AppPrefs
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.NewRelease
import com.galvibex.android.app.utility.game.GameCallback
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.game.GameWebView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A level game: its gameplay and missions at the server, and the items it sells for gems. */
@RunWith(RobolectricTestRunner::class)
class NewGameActivityTest : ServerTest() {

    /**
     * These are set in openGame; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<NewGameActivity>
    private lateinit var screen: NewGameActivity
    private lateinit var webView: GameWebView

    /** Opens the level game as the dashboard does and waits for its gameplay to start. */
    private fun openGame() {
        // start needs an activity to launch from; the intent it starts is then taken from that
        // host's shadow.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        NewGameActivity.start(host, NewGame().apply {
            id = 2
            name = "Gem Match"
            // The archive URL uses the test server's port, so the download is served locally.
            release = NewRelease(3, 4096L, "http://127.0.0.1:${server.port()}/archives/2-3.zip")
        })
        controller = Robolectric.buildActivity(NewGameActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        screen = controller.get()
        // The level mission arrives only after the game is downloaded and loaded, so its presence
        // marks the start of gameplay. The fragment's view can be read safely from this point on.
        waitFor("the gameplay") { GameUiState.getViewModel(screen.fragment).levelMissionLiveData.value != null }
        webView = screen.fragment.requireView().findViewById(R.id.webView)
    }

    /** A message of the game page through its `_toDevice` bridge. */
    private fun fromGame(method: String, messageId: Int, data: String) {
        (shadowOf(webView).getJavascriptInterface("_toDevice") as GameCallback)
            .postMessage("""{"request":{"method":"$method","messageId":$messageId,"data":$data}}""", "")
        // Handling of the message is posted to the main thread; idling runs it before the caller's
        // next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aWonLevelGameIsSavedAndFinishesTheCurrentMission() {
        openGame()
        val presenter = GameUiState.getViewModel(screen.fragment)
        // These are the starting values: 4 lives, and mission 101 as the current level mission.
        assertEquals(4, user.lives)
        assertEquals(101, presenter.levelMissionLiveData.value!!.id)

        // Message ids rise from 1. A mission progress of 100 followed by game over with an empty
        // state makes a won game.
        fromGame("init", 1, """{"version":"2.5"}""")
        fromGame("gameReady", 2, "{}")
        fromGame("updateScore", 3, """{"score":"1200"}""")
        fromGame("updateMissionProgress", 4, """{"missionProgress":"100"}""")
        fromGame("gameOver", 5, """{"state":""}""")

        // The save reaches the server asynchronously. Once missions done reaches 1, the best score
        // stored under game id 2 is 1200.
        waitFor("the saved gameplay") { user.missionsDone == 1 }
        assertEquals(1200, user.bestScores[2])
        assertEquals(GameLiveData.State.GAME_OVER_SUCCESS, presenter.gameLiveData.state.value)

        // The closed screen's game data stops taking download events.
        controller.destroy()
        // EventBus must no longer hold the destroyed screen's game data, or that data would keep
        // taking download events.
        assertFalse(EventBus.getDefault().isRegistered(presenter.gameLiveData))
    }

    @Test
    fun thePageGetsThePlayerDataItRequests() {
        // The page's answer is expected to carry this first name.
        user.firstname = "Ann"
        openGame()
        fromGame("init", 1, """{"version":"2.5"}""")

        // The request uses the player's own id. The answer is a script tagged with message id 6,
        // and its JSON quotes appear as backslash-quote because the JSON sits inside a JavaScript
        // string.
        fromGame("requestPlayerData", 6, """{"userID":${user.id}}""")

        waitFor("the player's data on the page") { shadowOf(webView).lastLoadedUrl.contains("\\\"messageId\\\":6") }
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("\\\"firstName\\\":\\\"Ann\\\""))
    }

    @Test
    fun anItemTheGameSellsIsBoughtWithGemsAtTheServer() {
        openGame()
        // The locally stored balance is set to 20, which is above the item's cost of 15.
        AppPrefs.putInt2("pref_user_gems", 20)

        fromGame("purchaseItemWithGems", 7, """{"gemsCost":15,"itemName":"Hammer","itemImage":"data:image/png;base64,AA","developerPayload":"p1"}""")
        // The purchase request opens the confirm dialog, and only its submit button sends the
        // purchase on.
        val buy = screen.supportFragmentManager.findFragmentByTag(BuyInGameItemDialog.getTag()) as BuyInGameItemDialog
        buy.requireView().findViewById<View>(R.id.submitBtn).performClick()

        waitFor("the purchase") { screen.supportFragmentManager.findFragmentByTag(BuySuccessDialog.tag) != null }
        // The success dialog appears only after the server has answered, and 5 gems remain on the
        // server's record.
        assertEquals(5, user.gems)
        // The page is told the balance that the server's answer left.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("\\\"messageId\\\":7"))
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("\\\"gemsLeft\\\":5"))
    }

    @Test
    fun aLostGameAfterTheRemoteConfigsPlayTimeShowsAnInterstitial() {
        loadProfile()
        // Half a minute played since the last ad: Remote Config's ads_min_gameplay_time_standalone.
        AppPrefs.putInt2("pref_play_time_from_last_ad", 30)
        openGame()
        // The lost game shows an ad only while canShow is true, so the test waits for that before
        // playing.
        waitFor("the interstitial") { AppController.profileHelper!!.canShow() }

        fromGame("init", 1, """{"version":"2.5"}""")
        fromGame("gameReady", 2, "{}")
        fromGame("updateScore", 3, """{"score":"10"}""")
        fromGame("gameOver", 4, """{"state":""}""")

        // single throws if the server got more than one interstitial action, so the ad is reported
        // exactly once.
        waitFor("the interstitial's view at the server") { user.adActions.any { it["adType"].asString == "interstitial" } }
        val view = user.adActions.single { it["adType"].asString == "interstitial" }
        assertEquals("view", view["adAction"].asString)
        assertEquals("in-game", view["adPlace"].asString)
        // Showing the ad sets the session counter to 1 and resets the play time since the last ad
        // to 0.
        assertEquals(1, AppPrefs.getInt("pref_ads_shown_session_limit"))
        assertEquals(0, AppPrefs.getInt("pref_play_time_from_last_ad"))
    }
}
