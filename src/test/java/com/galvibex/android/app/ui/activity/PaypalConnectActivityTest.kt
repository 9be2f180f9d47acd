/*
 * Walks the PayPal connection from the wallet tab. Tab 4 of the home TabBar shows the PayPal
 * image, and clicking it starts PaypalConnectActivity for a result. That screen loads a page from
 * the test server, and a built main-frame redirect carrying a code is handed to its WebViewClient.
 * The result is then passed back to home by hand, after which the server's user has an account and
 * home shows the connected layout.
 */
package com.galvibex.android.app.ui.activity

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.ServerTest
import com.galvibex.android.app.R
import com.galvibex.android.app.view.TabBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** Connecting PayPal from the wallet tab: PayPal's page, its redirect's code, the account on the server and in the wallet. */
@RunWith(RobolectricTestRunner::class)
class PaypalConnectActivityTest : ServerTest() {

    /**
     * Builds the request the web view would pass to the client for a GET redirect in the main
     * frame, with no headers and no user gesture.
     */
    private fun redirect(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun payPalsRedirectCodeConnectsTheAccount() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<TabBar>(R.id.tabBar).clickedOnTab(4)
        var next: ShadowActivity.IntentForResult? = null
        // The wallet tab's views may not exist yet, so the click is retried until a
        // start-for-result is recorded. The safe call skips the click while the image is missing.
        waitFor("PayPal's page") {
            home.findViewById<View>(R.id.palImage)?.performClick()
            next = shadowOf(home).nextStartedActivityForResult
            next != null
        }
        assertEquals(PaypalConnectActivity::class.java.name, next!!.intent.component!!.className)

        val paypal = Robolectric.buildActivity(PaypalConnectActivity::class.java, next!!.intent).setup().get()
        val webView = paypal.findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith(server.url()))
        // The redirect's code query parameter is what the screen acts on, and taking it finishes
        // the screen.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect("https://arcade.example/paypal?code=K7"))
        assertTrue(paypal.isFinishing)

        // Robolectric does not deliver activity results on its own, so the result code and intent
        // set by the PayPal screen are fed to home here.
        shadowOf(home).receiveResult(next!!.intent, shadowOf(paypal).resultCode, shadowOf(paypal).resultIntent)
        waitFor("the connected account") { home.findViewById<View>(R.id.connectedPaypalLayout).visibility == View.VISIBLE }
        assertTrue(user.paypalAccount != null)
    }
}
