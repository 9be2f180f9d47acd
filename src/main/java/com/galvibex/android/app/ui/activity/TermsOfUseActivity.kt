/*
 * Shows the terms of service. After the base has set the screen up, `onCreate` puts the black
 * custom view in the action bar and loads the URL from `AppLinks` into the layout's web view.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import app.billing.AuthBaseActivity
import com.galvibex.android.app.R
import com.galvibex.android.app.common.AppLinks
import kotlinx.android.synthetic.main.activity_terms_of_use.*

/**
 * Shows the terms of service in its web view.
 */
class TermsOfUseActivity : AuthBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TermsOfUseActivity::class.java))
        }
    }

    override fun getLayoutResId() = R.layout.activity_terms_of_use

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarCustomView(R.layout.ab_custom_view_black)
        // With a plain `WebViewClient` set, links on the page load inside this web view instead of
        // being handed to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(AppLinks.getTermsOfServiceUrl())
    }
}
