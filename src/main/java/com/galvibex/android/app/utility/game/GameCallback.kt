/*
 * Turns messages from a game running in a WebView into calls on gameControllerInterface. Two
 * routes feed it: webViewCallback handles URL-style callbacks, and postMessage receives JSON from
 * page script. postMessage parses anything containing "request" into a SendMessageHelper.Request,
 * and incomeRequest dispatches it on its method key. Responses and unknown methods are only
 * logged.
 */
package com.galvibex.android.app.utility.game

import app.ads.WebViewCallback
import android.util.Log
import android.webkit.JavascriptInterface
import com.galvibex.android.app.javascript.GameeJavaScript
import com.galvibex.android.app.model.ItemForGems
import com.google.gson.Gson
import timber.log.Timber

class GameCallback(
    var gameControllerInterface: GameControllerInterface
) {
    /**
     * URL callbacks carry no message id, so 0 is passed, and initGame is told newGameeJavaScript
     * is false with no version.
     */
    var webViewCallback: WebViewCallback = object : WebViewCallback {

        override fun receiveScore(url: String) {
            val score = GameeJavaScript.parseScore(url)
            gameControllerInterface.scoreUpdate(score.toInt())
        }

        // initGame is called before gameReady, both with id 0; gameLoaded makes only the first of
        // these calls.
        override fun gameIsReady(url: String) {
            gameControllerInterface.initGame(messageId = 0, newGameeJavaScript = false, version = null)
            gameControllerInterface.gameReady(0)
        }

        override fun gameLoaded(url: String) {
            gameControllerInterface.initGame(0, false, null)
        }

        override fun gameStart(url: String) {}

        // No replay, save state or variant is available on this route, so all three are passed as
        // null.
        override fun gameOver(url: String) {
            gameControllerInterface.gameOver(null, null, null)
        }

        override fun requestController(url: String) {}

    }

    /**
     * Called by page script through the JavaScript bridge, which runs it off the UI thread;
     * security is ignored and the return value is always true.
     */
    @JavascriptInterface
    @Suppress("UNUSED_PARAMETER")
    fun postMessage(json: String, security: String): Boolean {
        Timber.d("GAME_WEB_VIEW Incoming json: %s", json)
        if (isRequest(json)) {
            // Malformed JSON makes Gson throw here, and this method does not catch that exception.
            val request: SendMessageHelper.Request = Gson().fromJson(
                json,
                SendMessageHelper.Request::class.java
            )
            incomeRequest(request)
        } else {
            // this isn't request, its probably some game response data
            Timber.d("Gamee framework sent response message: %s", json)
        }
        return true
    }

    /**
     * Accepts only Framework game messages: a message counts as a request when its json contains "request",
     * it is then parsed to a request and handled in incomeRequest. Other messages are treated as responses.
     */
    private fun isRequest(json: String): Boolean {
        return json.contains("request")
    }

    /**
     * Each branch maps one method key to a controller call; fields marked !! must be present for
     * that method, or the call throws NullPointerException.
     */
    private fun incomeRequest(request: SendMessageHelper.Request) {
        when (request.method) {
            SendMessageHelper.Method.INIT.key -> gameControllerInterface.initGame(
                request.messageId, true, request.version
            )
            SendMessageHelper.Method.GAME_READY.key -> gameControllerInterface.gameReady(request.messageId)
            // Scores flagged isGhostScore are dropped; all other scores are converted with toInt
            // before being forwarded.
            SendMessageHelper.Method.SCORE_UPDATE.key -> if (!request.isGhostScore) {
                gameControllerInterface.scoreUpdate(request.score!!.toInt())
            }
            SendMessageHelper.Method.SAVE_STATE.key -> gameControllerInterface.saveState(
                request.messageId,
                request.saveState!!
            )
            SendMessageHelper.Method.REQUEST_SOCIAL.key -> gameControllerInterface.requestSocial(request.messageId)
            // userID may be null here, while the replay and save-state requests below require it.
            SendMessageHelper.Method.REQUEST_PLAYER_DATA.key -> gameControllerInterface.requestPlayerData(
                request.messageId,
                request.userID
            )
            SendMessageHelper.Method.REQUEST_PLAYER_REPLAY.key -> gameControllerInterface.requestPlayerReplay(
                request.messageId,
                request.userID!!
            )
            SendMessageHelper.Method.REQUEST_PLAYER_SAVE_STATE.key -> gameControllerInterface.requestPlayerSaveState(
                request.messageId,
                request.userID!!
            )
            SendMessageHelper.Method.LOG_EVENT.key -> gameControllerInterface.logEvent(
                request.eventName,
                request.eventValue
            )
            SendMessageHelper.Method.GAME_OVER.key -> gameControllerInterface.gameOver(
                request.replayData,
                request.saveState,
                request.replayVariant
            )
            SendMessageHelper.Method.LOAD_REWARDED_VIDEO.key -> gameControllerInterface.loadRewardedVideo(
                request.messageId
            )
            SendMessageHelper.Method.SHOW_REWARDED_VIDEO.key -> gameControllerInterface.showRewardedVideo(
                request.messageId
            )
            SendMessageHelper.Method.UPDATE_MISSION_PROGRESS.key -> gameControllerInterface.updateGameSpecificMissionProgress(
                request.missionProgress!!.toInt()
            )
            // Missing optional fields fall back to a gemCost of 0, an empty name and image, and a
            // non-silent purchase; developerPayload passes through unchanged.
            SendMessageHelper.Method.PURCHASE_ITEM_WITH_GEMS.key -> gameControllerInterface.purchaseItemWithGems(
                ItemForGems(
                    request.messageId,
                    request.gemCost ?: 0,
                    request.itemName ?: "",
                    request.itemImage ?: "",
                    request.developerPayload,
                    request.silentPurchase ?: false,
                    null
                )
            )
            SendMessageHelper.Method.GAME_START.key -> gameControllerInterface.gameStart()
            else -> Log.d("GAMEE JS", request.toString())
        }
    }
}
