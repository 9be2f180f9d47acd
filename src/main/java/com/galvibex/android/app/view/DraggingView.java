/*
 * Lets the user drag the first child freely using ViewDragHelper and tilts it by its horizontal
 * offset. On release the child settles back to the centre, or leaves the screen after a fast
 * vertical fling or a slow drag far enough down, and the whole view then plays an out animation.
 * Touches pass from onInterceptTouchEvent and onTouchEvent into the helper, which exists only
 * after onAttachedToWindow; onTouchEvent also tracks the child position used for the tilt.
 * Settling moves one step per frame from dispatchDraw. After inflation the child pops in once, and
 * two optional callbacks report the end of the in and out animations.
 */
package com.galvibex.android.app.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import com.galvibex.android.app.R;

import app.listener.SimpleAnimatorListener;

import app.util.AppUtils;
import app.util.DebugLog;

/**
 * A RelativeLayout that is capable of dragging its child View.
 * When the child is flung away, this view plays its out animation and then sends
 * {@link DraggingView.DraggingCallback#onFlingAway}.
 */
public final class DraggingView extends RelativeLayout {

    private static final String TAG = AppUtils.simpleNameOf(DraggingView.class);

    /**
     * Created in onAttachedToWindow and null before that, which is why the touch handlers check
     * it.
     */
    private ViewDragHelper mViewDragHelper;
    /**
     * Last state the helper reported; isDragging() reads it.
     */
    private int            mCurrentDragState = ViewDragHelper.STATE_IDLE;
    /**
     * Vertical speed in px/s at or above which a release counts as a fling.
     */
    private int            mFlingVelocity;

    /**
     * Only this child may be captured; when it is null, any child can be.
     */
    private View mRootView;

    private DraggingCallback  mCallback;
    private AnimationCallback mAnimCallback;

    /**
     * True from a release until the next drag starts; while it is set, position changes reset the
     * rotation to 0.
     */
    private boolean isChildReleased   = false;
    private boolean isDraggingEnabled = true;

    /**
     * Child left position worked out from the raw touch x in onTouchEvent; it drives the tilt
     * angle.
     */
    private float mCurrentX;
    private float mCurrentY;
    /**
     * Offset between the child position and the finger at touch down, so later moves track the
     * child rather than the finger.
     */
    private float dX;
    private float dY;

    public DraggingView(Context context) {
        super(context);
        init();
    }

    public DraggingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DraggingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //noinspection ResourceType
        mRootView = findViewById(com.galvibex.android.app.solitaire.R.id.root);
        animateViewIn();
    }

    /**
     * Runs once after the first layout, when the child has a size. The listener removes itself
     * straight away so later layouts do not replay the animation.
     */
    private void animateViewIn() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View root = getChildAt(0);
                if (root != null) {
                    // Start state for anim_popup_in: shifted up by the dimen, invisible and
                    // rotated 30 degrees.
                    root.setTranslationY(-getResources().getDimension(R.dimen.dragging_view_translation_y));
                    root.setAlpha(0.f);
                    root.setRotation(30.f);
                    AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater
                            .loadAnimator(getContext(), R.animator.anim_popup_in);
                    animatorSet.setTarget(root);
                    animatorSet.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mAnimCallback != null) mAnimCallback.onAnimateIn();
                        }
                    });
                    animatorSet.start();
                }
            }
        });
    }

    private void init() {
        float dpi = getResources().getDisplayMetrics().density;
        // Example: at density 2 the threshold is 600 px/s.
        mFlingVelocity = (int) (300 * dpi); // 300 dp/s
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A sensitivity of 5 lets a drag start after less finger movement than the default of 1.0.
        mViewDragHelper = ViewDragHelper.create(this, 5f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View view, int i) {
                // While dragging is disabled, every capture is refused.
                return isDraggingEnabled && (mRootView == null || view == mRootView);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                mCurrentDragState = state;
                if (mCurrentDragState == ViewDragHelper.STATE_DRAGGING) {
                    // A new drag lets the tilt follow the finger again.
                    isChildReleased = false;
                }
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Returning the proposed positions unchanged lets the child move without bounds on
                // either axis.
                return top;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

                if (isDraggingEnabled) {
                    // Tilt is the child's x offset from its centred position, divided by half its
                    // width, times 15 degrees. Example: parent 1000 and child 600 give a centre of
                    // 200; x 500 gives (300/300)*15 = 15, and x 50 gives -7.5.
                    int middleHorizontal = getWidth() / 2 - getChildAt(0).getWidth() / 2;

                    float r = ((mCurrentX - middleHorizontal) / (getChildAt(0).getWidth() / 2)) * 15;

                    if (!isChildReleased) {
                        changedView.setRotation(r);
                    } else {
                        changedView.setRotation(0);
                    }

                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (isDraggingEnabled) {

                    boolean fling = false;

                    int top = releasedChild.getTop();

                    // The default target is the centred position, so a weak release snaps back.
                    int finalTop      = getHeight() / 2 - releasedChild.getHeight() / 2;
                    int initialLeft   = getWidth() / 2 - releasedChild.getWidth() / 2;

                    DebugLog.logDebug(TAG, "Top: " + top + " view height: " + releasedChild.getHeight());

                    // Below the fling speed, the off-screen-down target is chosen only when top
                    // reaches 1.5 child heights, because the second test requires it. Example: a
                    // child 400 tall released at top 650 goes to 800.
                    if (Math.abs(yvel) < mFlingVelocity) {
                        // return to initial position unless dragged far enough down
                        if ((top <= -releasedChild.getHeight() / 2 || top >= releasedChild.getHeight())
                                && top >= releasedChild.getHeight() * 1.5) {
                            finalTop = 2 * releasedChild.getHeight();
                        }
                    } else {
                        // check if released because of fling
                        if (yvel < 0) { // fling views to top
                            finalTop = -2 * releasedChild.getHeight();
                        } else { // fling views to bottom
                            finalTop = 2 * releasedChild.getHeight();
                        }
                    }

                    // Either off-screen target counts as a dismissal; the out animation starts
                    // now, alongside the settle.
                    if (finalTop == -2 * releasedChild.getHeight() || finalTop == 2 * releasedChild.getHeight()) {
                        DebugLog.logDebug(TAG, "User did fling dialog away");
                        dismissView();
                        fling = true;
                    }

                    // Set before settling, so position updates during the settle keep the rotation
                    // at 0.
                    isChildReleased = true;

                    // A fling keeps the current left, so the child leaves in a straight vertical
                    // line; otherwise it returns to the centred left. invalidate() starts the
                    // per-frame settling in dispatchDraw.
                    if (mViewDragHelper.settleCapturedViewAt(fling ? releasedChild.getLeft() : initialLeft, finalTop)) {
                        invalidate();
                    }
                }
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A non-zero range on each axis lets the helper treat the child as draggable both
                // ways and scale the settle duration.
                return child.getHeight();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return child.getWidth();
            }
        });
    }

    /**
     * Animates the whole DraggingView out with anim_popup_out and calls onFlingAway only when that
     * animation ends.
     */
    private void dismissView() {
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater
                .loadAnimator(getContext(), R.animator.anim_popup_out);
        animatorSet.setTarget(DraggingView.this);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCallback != null) mCallback.onFlingAway();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}
        });
        animatorSet.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Each frame advances the settle by one step and asks for another draw until the settle
        // finishes.
        if (mViewDragHelper.continueSettling(false)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Before attach there is no helper, so no events are intercepted.
        return mViewDragHelper != null && mViewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Needs at least one child.
                dX = getChildAt(0).getX() - event.getRawX();
                dY = getChildAt(0).getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentX = event.getRawX() + dX;
                mCurrentY = event.getRawY() + dY;
                break;
        }

        if (mViewDragHelper != null && isDraggingEnabled) {
            mViewDragHelper.processTouchEvent(event);
        }

        // Events are consumed only when the helper exists and dragging is enabled; otherwise they
        // go back to the parent.
        return !(mViewDragHelper == null || !isDraggingEnabled);
    }

    /**
     * Returns false while the view is settling after a release.
     */
    public final boolean isDragging() {
        return mCurrentDragState == ViewDragHelper.STATE_DRAGGING;
    }

    public final void setDraggingCallback(DraggingCallback callback) {
        mCallback = callback;
    }

    public final void setAnimationCallback(AnimationCallback callback) {
        mAnimCallback = callback;
    }

    /**
     * Clears both callbacks, so neither fires if an animation ends after this call.
     */
    public final void releaseCallbacks() {
        mCallback = null;
        mAnimCallback = null;
    }

    /**
     * Turning dragging off blocks capture and makes the position and release handlers do nothing;
     * the touch offset is still tracked.
     */
    public void setDraggingEnabled(boolean draggingEnabled) {
        isDraggingEnabled = draggingEnabled;
    }

    /**
     * A callback to be invoked with dragging state.
     */
    public interface DraggingCallback {
        /**
         * Invoked when the child was flung away and the out animation has ended.
         */
        void onFlingAway();
    }

    public interface AnimationCallback {
        /**
         * Invoked when the popup's in animation has ended.
         */
        void onAnimateIn();
    }

}
