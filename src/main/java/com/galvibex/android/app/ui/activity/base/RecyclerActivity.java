/*
 * Base for screens built on a RecyclerView: onCreate runs the parent setup and then
 * setupRecyclerView, which tints the spinner and gives the list a linear layout manager and the
 * app's ItemAnimator. On each resume with no network while isSyncEnabled is true, hideStates hides
 * the list together with the loading, empty, error and offline views. All view fields are optional
 * and may stay null.
 */
package com.galvibex.android.app.ui.activity.base;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.galvibex.android.app.R;

import app.ads.ItemAnimator;

import app.billing.AuthBaseActivity;

import app.util.AppUtils;

public abstract class RecyclerActivity extends AuthBaseActivity {

    @Nullable
    @BindView(com.galvibex.android.app.R.id.list)
    RecyclerView mRecyclerView;

    @Nullable
    @BindView(com.galvibex.android.app.R.id.loading)
    ProgressBar mLoading;

    @Nullable
    @BindView(com.galvibex.android.app.R.id.text_empty)
    TextView mEmpty;

    @Nullable
    @BindView(com.galvibex.android.app.R.id.text_error)
    View mLayoutError;

    @Nullable
    @BindView(com.galvibex.android.app.R.id.text_offline)
    TextView mOffline;

    private void setupRecyclerView() {
        if (mLoading != null) {
            mLoading.getIndeterminateDrawable().setColorFilter(
                    AppUtils.getColorCompat(R.color.primary),
                    PorterDuff.Mode.MULTIPLY);
        }

        if (mRecyclerView != null) {
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
            // relayout for them.
            mRecyclerView.setHasFixedSize(true);

            LinearLayoutManager llm = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(llm);

            // disable pop animation on change
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // The cast above relies on the default animator being a SimpleItemAnimator; after its
            // change animations are switched off, this line replaces it with ItemAnimator.
            mRecyclerView.setItemAnimator(new ItemAnimator());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!AppUtils.isNetworkAvailable() && isSyncEnabled()) {
            hideStates();
        }
    }

    protected final void hideStates() {
        // Includes the RecyclerView, so the whole content area is hidden along with the state
        // messages.
        AppUtils.hideViews(mOffline, mLoading, mLayoutError, mEmpty, mRecyclerView);
    }
}
