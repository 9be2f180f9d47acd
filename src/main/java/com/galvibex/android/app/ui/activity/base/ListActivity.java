/*
 * Base for list screens: after the parent onCreate, the loading spinner is tinted and
 * showLoadingState runs. On each resume with no network while isSyncEnabled is true, hideStates
 * hides the list and every state view. All view fields are optional and may stay null.
 */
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

import app.util.AppUtils;

public abstract class ListActivity extends AuthBaseActivity {

    @Nullable
    @BindView(com.galvibex.android.app.R.id.list)
    ListView mList;

    @Nullable
    @BindView(com.galvibex.android.app.R.id.loading)
    ProgressBar mLoading;

    @Nullable
    @BindView(com.galvibex.android.app.R.id.text_error)
    View mError;

    @Nullable
    @BindView(com.galvibex.android.app.R.id.text_empty)
    View mEmpty;

    @Nullable
    @BindView(com.galvibex.android.app.R.id.text_offline)
    TextView mOffline;

    @Nullable
    @BindView(com.galvibex.android.app.R.id.btn_error_reload)
    View mButtonErrorReload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mLoading != null) {
            // Skipped when the layout has no loading view; the primary color is applied with
            // MULTIPLY.
            mLoading.getIndeterminateDrawable().setColorFilter(
                    AppUtils.getColorCompat(R.color.primary),
                    PorterDuff.Mode.MULTIPLY);
        }

        showLoadingState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!AppUtils.isNetworkAvailable() && isSyncEnabled()) {
            hideStates();
        }
    }

    protected final void showLoadingState() {
        // Passes true with the loading view first, then the error, empty, offline and list views.
        AppUtils.setViewsVisible(true, mLoading, mError, mEmpty, mOffline, mList);
    }

    protected final void hideStates() {
        // Includes the list, so the whole content area is hidden, not just the state messages.
        AppUtils.hideViews(mOffline, mLoading, mError, mEmpty, mList);
    }

}
