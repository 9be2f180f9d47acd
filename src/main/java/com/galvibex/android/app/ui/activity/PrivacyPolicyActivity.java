/*
 * Hosts a WebView screen with slide-up and slide-down transitions. The static start method does
 * not launch this activity; it opens the privacy policy URL in a custom tab.
 */
package com.galvibex.android.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.common.AppLinks;

import app.billing.AuthBaseActivity;
import app.util.AppUtils;

public class PrivacyPolicyActivity extends AuthBaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * Opens AppLinks' privacy policy URL with AppUtils.openCustomTab rather than starting this
     * activity.
     */
    public static void start(Context context) {
        AppUtils.openCustomTab(context, AppLinks.getPrivacyPolicyUrl());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_privacy_policy;
    }

    private void setupWebView() {
        // A plain WebViewClient makes pages and links load inside mWebView.
        mWebView.setWebViewClient(new WebViewClient());
        // The result defaults to RESULT_CANCELED for any caller that started this screen for a
        // result.
        setResult(Activity.RESULT_CANCELED, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarCustomView(R.layout.ab_custom_view_black);
        setupWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The slide-down exit animation is applied only when the activity is actually finishing,
        // not on every pause.
        if (isFinishing()) {
            overridePendingTransition(R.anim.anim_no_change, R.anim.anim_slide_down);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The slide-up entry animation is applied on every onStart, including when the screen
        // returns to the foreground.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_change);
    }
}
