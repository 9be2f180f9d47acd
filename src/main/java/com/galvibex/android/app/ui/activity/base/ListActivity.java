package com.galvibex.android.app.ui.activity.base;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.galvibex.android.app.R;

import app.billing.AuthBaseActivity;

import util.AppUtils;

/**
 * Base for list screens. Every state view is nullable, so a layout may leave out any of them.
 */
public abstract class ListActivity extends AuthBaseActivity {

    @Nullable
    @BindView
    ListView mList;

    @Nullable
    @BindView
    ProgressBar mLoading;

    @Nullable
    @BindView
    View mError;

    @Nullable
    @BindView
    View mEmpty;

    @Nullable
    @BindView
    TextView mOffline;

    @Nullable
    @BindView
    View mButtonErrorReload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mLoading != null) {
            // MULTIPLY blends the primary colour with the drawable's own colours, unlike the
            // SRC_IN tint in BaseActivity.
            mLoading.getIndeterminateDrawable().setColorFilter(
                    AppUtils.getColorCompat(R.color.primary),
                    PorterDuff.Mode.MULTIPLY);
        }

        showLoadingState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the network is down and sync is enabled, every state view is hidden on resume, the
        // list included.
        if (!AppUtils.isNetworkAvailable() && isSyncEnabled()) {
            hideStates();
        }
    }

    protected final void showLoadingState() {
        AppUtils.setViewsVisible(true, mLoading, mError, mEmpty, mOffline, mList);
    }

    protected final void hideStates() {
        AppUtils.hideViews(mOffline, mLoading, mError, mEmpty, mList);
    }

}
