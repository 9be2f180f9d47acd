/*
 * Provides a base fragment for screens built around a vertical RecyclerView, with optional
 * loading, empty, error and offline views. onCreateView configures the list and resets the view
 * state after the base view exists. onResume switches to the offline state when there is no
 * network and the subclass allows it. onDestroyView detaches scroll listeners before the view goes
 * away.
 */
package com.galvibex.android.app.ui.fragment.base;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.galvibex.android.app.R;

import app.ads.ItemAnimator;

import app.util.AppUtils;

public abstract class RecyclerFragment extends BaseFragment {
    /**
     * Every bound view is nullable because a subclass layout may lack the id, so each direct use
     * in this class checks for null first.
     */
    @Nullable
    @BindView(R.id.list)
    public RecyclerView mRecyclerView;
    @Nullable
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @Nullable
    @BindView(R.id.text_empty)
    View mEmpty;
    @Nullable
    @BindView(R.id.text_error)
    View mError;
    @Nullable
    @BindView(R.id.text_offline)
    TextView mOffline;
    @Nullable
    @BindView(R.id.btn_error_reload)
    View mButtonErrorReload;

    private ScrollDirection scrollState = ScrollDirection.IDLE;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view is created because it reads the bound view fields.
        setupRecyclerView();
        resetState();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mRecyclerView != null) {
            // Removes scroll listeners added to the list so they do not outlive the destroyed
            // view.
            mRecyclerView.clearOnScrollListeners();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold, so a subclass that returns false from isOfflineStateEnabled
        // never enters the offline state here.
        if (!AppUtils.isNetworkAvailable() && isOfflineStateEnabled()) {
            showOfflineState();
        }
    }

    private void setupRecyclerView() {
        if (mLoading != null) {
            // MULTIPLY blends the primary colour into the spinner's existing drawable.
            mLoading.getIndeterminateDrawable().setColorFilter(AppUtils.getColorCompat(R.color.primary), PorterDuff.Mode.MULTIPLY);
        }
        if (mRecyclerView != null) {
            // Tells the RecyclerView that adapter content changes do not change its own size, so
            // it can skip relayout.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            final SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
            itemAnimator.setSupportsChangeAnimations(false);
            mRecyclerView.setItemAnimator(new ItemAnimator());
        }
    }

    protected final void resetState() {
        AppUtils.setViewsVisible(true, mLoading, mError, mEmpty, mOffline, mRecyclerView);
    }

    protected final void showOfflineState() {
        AppUtils.setViewsVisible(true, mOffline, mLoading, mError, mEmpty, mRecyclerView);
    }

    protected enum ScrollDirection {
        UP,
        DOWN,
        IDLE
    }
}
