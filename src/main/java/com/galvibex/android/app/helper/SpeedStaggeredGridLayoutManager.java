/*
 * Staggered grid layout manager with two additions. smoothScrollWithSpeed scrolls to a position at
 * a speed chosen by the caller, through a LinearSmoothScroller. A scroll listener keeps the list
 * moving back and forth between its first and last item: it tracks direction from dx and the
 * latest scroll state, halts flings, and on going idle heads toward the end that matches the
 * current direction.
 */
package com.galvibex.android.app.helper;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.log.Logger;

public class SpeedStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * atEnd records the direction of travel (true means toward the last item), and scrollState
     * holds the latest state that onScrolled checks.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        boolean atEnd = true;
        int scrollState = RecyclerView.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.log("Scroll state: %s", newState);
            scrollState = newState;
            // A fling is halted as soon as it starts settling, so list motion comes from the
            // smooth scrolls started here.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                recyclerView.stopScroll();
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.smoothScrollToPosition(atEnd ? recyclerView.getAdapter().getItemCount() - 1 : 0);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Positive dx means moving toward later items; a zero dx also counts as heading to the
            // end.
            atEnd = dx >= 0;
            final int[] lastVisibleItemPositions = ((SpeedStaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPositions(new int[1]);
            final int[] firstVisibleItemPositions = ((SpeedStaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPositions(new int[1]);

            // Bounce between the first and the last item
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItemPositions[0] == recyclerView.getAdapter().getItemCount() - 1) {
                // The last item is fully shown while idle, so the direction flips toward the
                // start.
                atEnd = false;
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.smoothScrollToPosition(0);
                }
            } else if (firstVisibleItemPositions[0] == 0) {
                // The first item is fully shown, so the direction flips toward the end; the scroll
                // itself starts only when idle.
                atEnd = true;
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
            } else if (scrollState == RecyclerView.SCROLL_STATE_IDLE && dx > -10 && dx < 10) {
                // Idle with small horizontal movement, for example dx = 4, so the list resumes
                // toward its current target end.
                recyclerView.smoothScrollToPosition(atEnd ? recyclerView.getAdapter().getItemCount() - 1 : 0);
            }
        }
    };

    public SpeedStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void smoothScrollWithSpeed(RecyclerView recyclerView, int position, final float speed) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel, so a larger speed scrolls slower. Speed 100 on a
                // 400 dpi screen gives 0.25 ms per pixel, so 1000 pixels take about 250 ms.
                return speed / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return SpeedStaggeredGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
