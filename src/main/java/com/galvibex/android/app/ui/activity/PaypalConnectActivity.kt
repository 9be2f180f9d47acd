/*
 * Runs a PayPal connection page in a WebView and returns an authorization code to the calling
 * fragment. launchForResult starts the activity with the link extra, and onCreate reads it and
 * sets up the WebView. The WebView's client watches every navigation. When a request reaches the
 * app's own PayPal return path with a code query parameter, the code is set as RESULT_OK data
 * under codeKey and the screen closes; every other navigation loads in the same WebView.
 */
package com.galvibex.android.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.billing.AuthBaseActivity
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.activity_terms_of_use.*

class PaypalConnectActivity : AuthBaseActivity() {

    private var url = ""

    companion object {
        private val linkKey = "link"
        const val codeKey = "code"

        /** Opens PayPal's page at link; the result's codeKey extra is the code PayPal redirects with. */
        fun launchForResult(fragment: Fragment, link: String, requestId: Int) {
            fragment.startActivityForResult(Intent(fragment.context, PaypalConnectActivity::class.java).putExtra(linkKey, link), requestId)
        }
    }

    override fun getLayoutResId() = R.layout.activity_terms_of_use

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        url = intent.getStringExtra(linkKey) ?: ""
        setActionBarCustomView(R.layout.ab_custom_view_black)

        setupWebView()
    }

    private fun setupWebView() {

        // Basic WebView settings
        webView.settings.javaScriptEnabled = true

        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                val urlString = request?.url.toString()
                val uri = Uri.parse(urlString)

                // Both the host and the full URL must match; a match without a code falls through
                // and is loaded like any other page.
                if (uri.host?.contains("arcade.example") == true && urlString.contains("arcade.example/paypal")) {
                    if (uri.getQueryParameter("code") != null) {
                        try {
                            val code = uri.getQueryParameter("code")

                            setResult(Activity.RESULT_OK, Intent().putExtra(codeKey, code))
                            // setResult runs first, so the result is already in place when the
                            // activity closes.
                            onBackPressed()
                        } catch (e: Exception) {
                            Log.e("PAYPAL error", e.message ?: "xxx")
                            Log.e("PAYPAL error", urlString)
                        }
                        return true
                    }
                }

                // Returning true after loading keeps the navigation inside this WebView rather
                // than handing it to another app.
                webView.loadUrl(urlString)
                return true
            }
        }
        webView.loadUrl(url)
    }

}
