/*
 * Extends AuthBaseActivity with an optional root view bound by id and a Handler whose pending
 * callbacks and messages are all dropped in onPause, so none run while the screen is in the
 * background.
 */
package com.galvibex.android.app.ui.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.billing.AuthBaseActivity;

import app.util.AppUtils;

public abstract class KeyboardInterceptActivity extends AuthBaseActivity {

    private static final String TAG = AppUtils.simpleNameOf(KeyboardInterceptActivity.class);

    @Nullable
    @BindView(com.galvibex.android.app.R.id.root)
    View mRootView;

    /**
     * The no-argument constructor ties it to the main thread's looper, on which the activity is
     * built.
     */
    private final Handler handler = new Handler();
    private boolean keyboardShown = false;
    private boolean initialLayout = true;


    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
