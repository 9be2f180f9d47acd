/*
 * Shows the contest rules. start opens the rules page in a custom tab. The activity, if launched,
 * loads the same address in a WebView, sliding up on entry and sliding down on exit.
 */
package com.galvibex.android.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.galvibex.android.app.R;

import app.billing.AuthBaseActivity;
import app.util.AppUtils;

public class ContestRulesActivity extends AuthBaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarCustomView(R.layout.ab_custom_view_black);
        setupWebView();
        mWebView.loadUrl("https://prizes.example/contest-rules?plain=true");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contest_rules;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The exit animation runs only when the screen is really finishing, not when another
        // screen covers it.
        if (isFinishing()) {
            overridePendingTransition(R.anim.anim_no_change, R.anim.anim_slide_down);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_change);
    }

    public static void start(Context context) {
        AppUtils.openCustomTab(context, "https://prizes.example/contest-rules?plain=true");
    }

    private void setupWebView() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }
}
