/*
 * Adds a scroll listener to a RecyclerView. The listener asks for more items once the last visible
 * position is within three of the end, and it reports scroll direction and scroll state to an
 * optional callback. After onLoadMore fires, further requests are blocked until the caller calls
 * setLoading(false). A linked SwipeRefreshLayout is enabled only while the first item is fully
 * visible. Both checks need a LinearLayoutManager or a subclass of it; with other managers only
 * the callback reports run.
 */
package com.galvibex.android.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class EndlessRecyclerView extends RecyclerView {

    private SwipeRefreshLayout mRefreshLayout;
    private EndlessCallback mEndlessCallback;
    private OnScrollCallback mScrollCallback;

    /**
     * Set after each load request and cleared only through setLoading.
     */
    private boolean mLoading       = false;
    private boolean mIsLoadingEnabled = true;

    private int mVisibleThreshold = 3; //  items to end to load more
    private int mLastVisibleItem;
    private int mFirstVisibleItem;
    private int mItemsCount;

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A dy of 0 is also reported as scrolled up.
                if (dy > 0) {
                    if (mScrollCallback != null) mScrollCallback.onScrollChanged(false);
                } else {
                    if (mScrollCallback != null) mScrollCallback.onScrollChanged(true);
                }

                if (getLayoutManager() instanceof LinearLayoutManager) {

                    mItemsCount = getLayoutManager().getItemCount();
                    mFirstVisibleItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                    mLastVisibleItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

                    // This is the number of visible items minus one. Requiring it to be above 0
                    // means at least two items must be visible before a load can fire.
                    int lastViewedItem = mLastVisibleItem - mFirstVisibleItem;

                    // Example: 20 items with the last visible position at 17 gives 20 <= 17 + 3,
                    // so the request fires.
                    if (mIsLoadingEnabled && !mLoading && mItemsCount <= (mLastVisibleItem + mVisibleThreshold)
                            && mItemsCount > lastViewedItem && lastViewedItem > 0) {
                        // end has been reached
                        if (mEndlessCallback != null) {
                            mEndlessCallback.onLoadMore();
                        }
                        // Set even when no callback is registered, so no further request fires
                        // until setLoading(false).
                        mLoading = true;
                    }

                    // Pull-to-refresh is allowed only when item 0 is fully shown.
                    boolean isTop = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;

                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(isTop);
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both dragging and settling report isScrolling as true.
                boolean isIdle = newState == SCROLL_STATE_IDLE;
                if (mScrollCallback != null) {
                    mScrollCallback.onScrollStateChanged(recyclerView, !isIdle, newState);
                }
            }
        });

    }

    public final void setEndlessCallback(EndlessCallback endlessCallback) {
        this.mEndlessCallback = endlessCallback;
    }

    public final void setOnScrollCallback(OnScrollCallback callback) {
        mScrollCallback = callback;
    }

    /**
     * Call with false once the new items are in, so the next request can fire.
     */
    public final void setLoading(boolean loading) {
        mLoading = loading;
    }

    public final void setLoadingEnabled(boolean loadingEnabled) {
        mIsLoadingEnabled = loadingEnabled;
    }

    public final void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mRefreshLayout = swipeRefreshLayout;
    }

    public interface EndlessCallback {
        void onLoadMore();
    }

    public interface OnScrollCallback {
        void onScrollChanged(boolean scrolledUp);
        void onScrollStateChanged(RecyclerView recyclerView, boolean isScrolling, int newState);
    }

}
