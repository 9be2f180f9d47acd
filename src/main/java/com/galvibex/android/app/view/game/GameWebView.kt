/*
 * WebView set up to run a game page with scripts, file access and DOM storage enabled, a fixed
 * user agent and no HTTP cache. After construction, one of the two setData overloads binds a
 * script bridge named _toDevice, built from either a game or a battle controller. It also installs
 * a client that routes the page's custom-scheme navigations to a WebViewCallback. After every page
 * load the client clears history, cache, form data and find matches. The public clearCache
 * additionally wipes web storage and cookies.
 */
package com.galvibex.android.app.view.game

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ads.WebViewCallback
import app.util.AppUtils
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.utility.game.GameCallback
import com.galvibex.android.app.utility.game.GameController
import java.util.Locale

@SuppressLint("SetJavaScriptEnabled")
class GameWebView : WebView {

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        init(context)
    }

    /**
     * Formats with Locale.ENGLISH so the result does not depend on the device locale; the string
     * replaces the default user agent entirely rather than being appended to it.
     */
    private fun getUserAgent(): String {
        return String.format(Locale.ENGLISH, "Gamee/%s", "1.4.0")
    }

    fun clearCache() {
        clearHistory()
        clearCache(true)
        clearFormData()
        clearMatches()
        // WebStorage and CookieManager are process-wide singletons, so this also clears data that
        // other WebViews in the app rely on; removeAllCookies runs asynchronously with no
        // callback, and flush then persists the cookie store.
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    /**
     * Runs from the constructor; because it is public, calling it again simply reapplies the same
     * settings.
     */
    fun init(context: Context) {
        // render on a hardware layer
        setLayerType(LAYER_TYPE_HARDWARE, null)

        isFocusable = false
        isFocusableInTouchMode = false

        setNetworkAvailable(true)

        // Javascript
        settings.userAgentString = getUserAgent()
        settings.javaScriptEnabled = true
        settings.setAllowFileAccessFromFileURLs(true)
        settings.setAllowUniversalAccessFromFileURLs(true)
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        settings.domStorageEnabled = true
        // LOAD_NO_CACHE sends every load to the network instead of reading from the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // Scalable
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        // scale fix
        setScale()
    }

    fun setScale() {
        // Example: a density of 3.0 gives 50.001, which truncates to 50, and setInitialScale
        // treats that as a percentage.
        val scale = (16.667f * AppUtils.getDensity(context)).toInt()
        setInitialScale(scale)
    }

    fun setData(gameController: GameController, gameCallback: GameCallback) {
        // we can bind java object to JavaScript variable
        // with methods declared before
        addJavascriptInterface(GameCallback(gameController), "_toDevice")

        // set webview client
        setNativeWebViewClient(gameCallback.webViewCallback)

        // consume all key events
        setOnKeyListener { _, _, _ -> true }
    }

    /**
     * Identical to the game overload except that the bridge wraps a BattleController.
     */
    fun setData(battleController: BattleController, gameCallback: GameCallback) {
        // we can bind java object to JavaScript variable
        // with methods declared before
        addJavascriptInterface(GameCallback(battleController), "_toDevice")

        // set webview client
        setNativeWebViewClient(gameCallback.webViewCallback)

        // consume all key events
        setOnKeyListener { _, _, _ -> true }
    }

    private fun setNativeWebViewClient(webViewCallback: WebViewCallback) {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                clearHistory()

                clearCache(true)

                clearFormData()

                clearMatches()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("gamee://")) {
                    // gameIsReady fires for every custom-scheme URL before the type checks. The
                    // checks then run in order, and only the first substring match is dispatched,
                    // so a URL containing both score and game-over reaches receiveScore only. A
                    // scheme URL that matches none of them is still swallowed by the return below.
                    webViewCallback.gameIsReady(url)

                    if (url.contains("score")) {
                        webViewCallback.receiveScore(url)
                    } else if (url.contains("game-loaded")) {
                        webViewCallback.gameLoaded(url)
                    } else if (url.contains("request-controller")) {
                        webViewCallback.requestController(url)
                    } else if (url.contains("game-start")) {
                        webViewCallback.gameStart(url)
                    } else if (url.contains("game-over")) {
                        webViewCallback.gameOver(url)
                    }

                    // return true to this method to tell WebView not to handle the load of the url
                    return true
                }

                // but for rest of url's return false since we want to load those urls
                return false
            }
        }
    }

}
