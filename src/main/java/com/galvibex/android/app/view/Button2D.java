/*
 * A custom View that draws a round on-screen game button: an outer disc, an inner disc that
 * changes colour while pressed, and, for the four direction types, an L-shaped stroke rotated to
 * point that way. Size, arrow size and path are fixed in the constructor. onTouch sets the pressed
 * flag, redraws, and reports DOWN or UP with the button's name to the Callback. onMeasure requests
 * the constructor's width and height within the parent's limits.
 */
package com.galvibex.android.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.galvibex.android.app.R;

import app.util.AppUtils;

public final class Button2D extends View implements View.OnTouchListener {

    private static final String UP = "up";
    /**
     * Clamp ranges, in pixels, for the arrow stroke width and the arrow length.
     */
    private static final float MIN_THICKNESS = 6f;
    private static final float MAX_THICKNESS = 10f;
    private static final float MIN_LENGTH = 40f;
    private static final float MAX_LENGTH = 70f;
    private static final String DOWN = "down";
    private static final String RIGHT = "right";
    private static final String LEFT = "left";
    private static final String A = "A";
    private static final String B = "B";
    private static final String BUTTON = "button";

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrowPath = new Path();
    /**
     * May be null. onTouch checks it before each report.
     */
    private Callback mCallback;
    private final int mWidth;
    private final int mHeight;
    private final Type mType;
    private final float mCenterX;
    private final float mCenterY;
    private final float mArrowLength;
    private final float mArrowThickness;
    private final int mColor;
    private final int mPressedColor;
    /**
     * Written by onTouch and read by onDraw to pick the inner disc colour.
     */
    private boolean mIsPressed = false;
    private final float mRadius;

    public Button2D(Context context, Callback callback, int width, int height, Type type) {
        super(context);
        mCallback = callback;
        mWidth = width;
        mHeight = height;
        mCenterX = width / 2f;
        mCenterY = height / 2f;
        // The radius comes from width alone. Height affects only the vertical centre and the
        // measured size.
        mRadius = width / 2f;
        mType = type;
        float tmpLength = width * 0.25f;
        // A quarter of the width, clamped to 40..70. Width 200 gives 50, width 100 gives 25 raised
        // to 40, and width 400 gives 100 cut to 70.
        mArrowLength = tmpLength < MIN_LENGTH ? MIN_LENGTH : tmpLength > MAX_LENGTH ? MAX_LENGTH : tmpLength;
        float tmpThickness = width * 0.03f;
        // Three percent of the width, clamped to 6..10. Width 300 gives 9, and width 400 gives 12
        // cut to 10.
        mArrowThickness = tmpThickness < MIN_THICKNESS ? MIN_THICKNESS : tmpThickness > MAX_THICKNESS ? MAX_THICKNESS : tmpThickness;
        mColor = AppUtils.getColorCompat(R.color.button_fg);
        mPressedColor = AppUtils.getColorCompat(R.color.button_fg_pressed);
        mBgPaint.setColor(AppUtils.getColorCompat(R.color.button_bg));
        mBgPaint.setStyle(Paint.Style.FILL);
        mFgPaint.setColor(mColor);
        mFgPaint.setStyle(Paint.Style.FILL);
        mArrowPaint.setColor(AppUtils.getColorCompat(R.color.white));
        mArrowPaint.setStyle(Paint.Style.STROKE);
        mArrowPaint.setStrokeWidth(mArrowThickness);
        // The path is built once, unrotated. onDraw turns it per type by rotating the canvas.
        initArrowPath(mCenterX, mCenterY);
        setOnTouchListener(this);
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the preferred size, and UNSPECIFIED uses the
     * preferred size. For preferred 200 with AT_MOST 150, the result is 150.
     */
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement;

        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                measurement = specSize;
                break;
            case MeasureSpec.AT_MOST:
                measurement = Math.min(preferred, specSize);
                break;
            default:
                measurement = preferred;
                break;
        }

        return measurement;
    }

    /**
     * Both strokes start at the corner (cx - L/6, cy + L/6) and run L/2 long, one rightward and
     * one upward. With L = 50 the corner is about 8.3 left of and below the centre. The unrotated
     * corner therefore points down-left.
     */
    private void initArrowPath(float centerX, float centerY) {
        mArrowPath.moveTo(centerX - mArrowLength / 6f, centerY + mArrowLength / 6f);
        mArrowPath.lineTo(centerX + mArrowLength / 3f, centerY + mArrowLength / 6f);
        // Starting half a stroke width lower makes the vertical stroke reach the bottom edge of
        // the horizontal one, so the corner is filled rather than notched.
        mArrowPath.moveTo(centerX - mArrowLength / 6f, centerY + mArrowLength / 6f + mArrowThickness / 2f);
        mArrowPath.lineTo(centerX - mArrowLength / 6f, centerY - mArrowLength / 3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mFgPaint.setColor(mIsPressed ? mPressedColor : mColor);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mBgPaint);
        // A radius of 91 percent leaves a ring of background colour. With radius 100, the ring is
        // 9 pixels wide.
        canvas.drawCircle(mCenterX, mCenterY, mRadius * 0.91f, mFgPaint);
        if (isArrowVisible()) {
            // save and restore keep the rotation from affecting anything drawn later on this
            // canvas.
            canvas.save();
            canvas.rotate(getRotationAccordingToArrowType(), mCenterX, mCenterY);
            canvas.drawPath(mArrowPath, mArrowPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN, UP and CANCEL are handled, CANCEL being reported as UP. Returning true on DOWN
        // is what makes the view receive the later UP; other actions return false without changing
        // the pressed state.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsPressed = true;
                invalidate();
                if (mCallback != null) {
                    mCallback.onTouch(action, getButtonName());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsPressed = false;
                invalidate();
                if (mCallback != null) {
                    mCallback.onTouch(MotionEvent.ACTION_UP, getButtonName());
                }
                return true;
        }
        return false;
    }

    /**
     * Every Type constant has a case, so the empty string is returned only if a constant is added
     * without one.
     */
    private String getButtonName() {
        switch (mType) {
            case LEFT:
                return LEFT;
            case RIGHT:
                return RIGHT;
            case UP:
                return UP;
            case DOWN:
                return DOWN;
            case A:
                return A;
            case B:
                return B;
            case BTN:
                return BUTTON;
        }
        return "";
    }

    /**
     * Clockwise degrees that turn the down-left corner toward each direction. For example, 45
     * points it left and 135 points it up. A, B and BTN get 0, but their arrow is never drawn.
     */
    private int getRotationAccordingToArrowType() {
        switch (mType){
            case LEFT:
                return 45;
            case RIGHT:
                return 225;
            case UP:
                return 135;
            case DOWN:
                return -45;
        }
        return 0;
    }

    private boolean isArrowVisible(){
        return mType == Type.LEFT || mType == Type.RIGHT || mType == Type.UP || mType == Type.DOWN;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = getMeasurement(widthMeasureSpec, mWidth);
        int viewHeight = getMeasurement(heightMeasureSpec, mHeight);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * action is always ACTION_DOWN or ACTION_UP, and name is the string from getButtonName.
     */
    public interface Callback {
        void onTouch(int action, String name);
    }

    public enum Type {
        /**
         * BTN is reported under the name "button". A, B and BTN draw no arrow.
         */
        LEFT, RIGHT, UP, DOWN, A, B, BTN
    }
}
