/*
 * Builds a GameWebView and wires it to a GameController, with a GameLiveData for game 42 and a
 * GameApiInterface object that records saveScore and logEvent calls as strings and keeps the last
 * purchased item. Each test posts request JSON through the `_toDevice` interface and idles the
 * main looper. It then checks the live data's state, score and flags, the recorded API calls, or
 * the last loaded script. openGame must install the controller and a GameCallback before any
 * message is posted, and closeGame stops the live data's timer and takes it off EventBus after
 * every test.
 */
package com.galvibex.android.app.utility.game

import android.os.Looper
import androidx.activity.ComponentActivity
import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.view.game.GameWebView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The game page talks to the app through the `_toDevice` bridge that GameWebView installs for
 * GameController; the app answers by loading `_triggerMessage` scripts into the same web view.
 */
@RunWith(RobolectricTestRunner::class)
class GameCallbackTest {

    private val apiCalls = mutableListOf<String>()
    private var purchased: ItemForGems? = null

    /**
     * Only saveScore, logEvent and purchaseItemWithGems leave a trace; the other calls do nothing.
     */
    private val gameApi = object : GameApiInterface {
        override fun saveScore(calledFromSaveState: Boolean, saveState: String?, replayData: String?, replayVariant: String?, battleEnded: Boolean) {
            // battleEnded is left out of the record, and null arguments print as null.
            apiCalls += "saveScore $calledFromSaveState $saveState $replayData $replayVariant"
        }
        override fun getPlayerSaveState(messageId: Int, userID: Int) {}
        override fun getPlayerData(messageId: Int, playerId: Int) {}
        override fun getPlayerReplay(messageId: Int, userID: Int) {}
        override fun reloadQuests() {}
        override fun logEvent(eventName: String?, eventValue: String?) {
            apiCalls += "logEvent $eventName $eventValue"
        }
        override fun claimBattles() {}
        override fun purchaseItemWithGems(item: ItemForGems) {
            purchased = item
        }
    }

    private lateinit var webView: GameWebView
    private lateinit var liveData: GameLiveData
    private lateinit var controller: GameController

    @Before
    fun openGame() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        webView = GameWebView(screen, null)
        liveData = GameLiveData()
        liveData.game = NewGame().apply { id = 42 }
        controller = GameController(webView, liveData, screen, gameApi, AdGameHelper())
        // setData is what installs the `_toDevice` bridge, so fromGame can only find it after this
        // call.
        webView.setData(controller, GameCallback(controller))
        idle()
    }

    @After
    fun closeGame() {
        // Without this, the live data's timer and its EventBus registration would outlive the
        // test.
        liveData.stopTimer()
        EventBus.getDefault().unregister(liveData)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun fromGame(method: String, messageId: Int, data: String = "{}") {
        val bridge = shadowOf(webView).getJavascriptInterface("_toDevice") as GameCallback
        // Wraps the call in a request envelope; the second argument is left empty.
        bridge.postMessage("""{"request":{"method":"$method","messageId":$messageId,"data":$data}}""", "")
        idle()
    }

    /**
     * The app answers by loading javascript: URLs, so the last loaded URL is the last script sent
     * to the page.
     */
    private fun lastScript() = shadowOf(webView).lastLoadedUrl

    @Test
    fun initAndReadyAreAnsweredUnderTheGamesMessageIds() {
        fromGame("init", 3, """{"version":"2.5"}""")

        // The answer's JSON sits inside a JavaScript string, so its quotes arrive escaped as
        // backslash-quote.
        assertTrue(lastScript().startsWith("javascript:_triggerMessage(\""))
        assertTrue(lastScript().contains("\\\"messageId\\\":3"))
        assertTrue(lastScript().contains("\\\"platform\\\":\\\"android\\\""))
        // After init the state is LOADING_GAME; version 2.5 turns on the 2.5 feature check.
        assertEquals(GameLiveData.State.LOADING_GAME, liveData.state.value)
        assertTrue(liveData.isAtLeastGameeJs25())

        fromGame("gameReady", 4)

        // gameReady moves the state to LOADED.
        assertEquals(GameLiveData.State.LOADED, liveData.state.value)
        // After the OK for 4, the app's own next request (sound on) counts on from the game's id.
        assertTrue(lastScript().contains("\\\"method\\\":\\\"unmute\\\""))
        assertTrue(lastScript().contains("\\\"messageId\\\":5"))
    }

    @Test
    fun aGameOnANewerBridgeVersionIsFlagged() {
        // An older one is not, whatever its minor version.
        fromGame("init", 1, """{"version":"1.9"}""")
        // The traced cases are version 1.9, which is not flagged, and version 3.0, which is.
        assertEquals(false, liveData.unsupportedGameeJsVersion.value)

        fromGame("init", 2, """{"version":"3.0"}""")

        assertEquals(true, liveData.unsupportedGameeJsVersion.value)
    }

    @Test
    fun scoresReachTheGameButGhostScoresAndResponsesDoNot() {
        fromGame("init", 1, """{"version":"2.4"}""")
        fromGame("updateScore", 2, """{"score":"120"}""")
        assertEquals(120, liveData.score.value)

        // The score marked with ghostSign is ignored. A message with a response envelope is taken
        // as an answer and not as a request, so the score stays 120.
        fromGame("updateScore", 3, """{"score":"999","ghostSign":true}""")
        (shadowOf(webView).getJavascriptInterface("_toDevice") as GameCallback)
            .postMessage("""{"response":{"messageId":4,"data":{"score":"500"}}}""", "")
        idle()

        assertEquals(120, liveData.score.value)
    }

    @Test
    fun gameOverSavesTheRunOnlyWhileAGameplayIsRunning() {
        fromGame("init", 1, """{"version":"2.4"}""")
        fromGame("gameOver", 2, """{"state":"S0"}""")
        // Before play no gameplay is running, so game over saves nothing.
        assertTrue(apiCalls.isEmpty())

        // play starts the gameplay; idling runs its posted work before the next message arrives.
        controller.play()
        idle()
        fromGame("gameOver", 3, """{"state":"S1","replayData":{"data":"R1","variant":"v2"}}""")

        // The state and the replay's data and variant become saveScore's arguments, with
        // calledFromSaveState false. The state stays at GAME_OVER_LOADING while the save is
        // pending.
        assertEquals(listOf("saveScore false S1 R1 v2"), apiCalls)
        assertEquals(GameLiveData.State.GAME_OVER_LOADING, liveData.state.value)
    }

    @Test
    fun purchasesAndEventsFromTheGameGoToTheApi() {
        fromGame("purchaseItemWithGems", 7,
            """{"gemsCost":15,"itemName":"Hammer","itemImage":"data:image/png;base64,AA","developerPayload":"p1"}""")
        fromGame("logEvent", 8, """{"eventName":"level","eventValue":"4"}""")

        val item = purchased!!
        // The item keeps the request's message id 7 so the answer can be matched to it;
        // silentPurchase is false because the request does not ask for one.
        assertEquals(7, item.messageId)
        assertEquals(15, item.gemCost)
        assertEquals("Hammer", item.itemName)
        assertEquals("p1", item.developerPayload)
        assertEquals(false, item.silentPurchase)
        assertEquals(listOf("logEvent level 4"), apiCalls)
    }

    @Test
    fun legacyPagesReportScoresThroughGameeUrls() {
        val client = shadowOf(webView).webViewClient

        // The legacy scheme is consumed, which returns true, and its last path segment becomes the
        // score, 57. A normal page URL returns false, so the web view loads it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "gamee://score/57"))
        idle()

        assertEquals(57, liveData.score.value)
        assertEquals(false, client.shouldOverrideUrlLoading(webView, "https://cdn.example/game/index.html"))
    }
}
