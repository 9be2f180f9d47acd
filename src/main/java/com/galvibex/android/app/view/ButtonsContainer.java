/*
 * Builds one of several on-screen button arrangements inside a RelativeLayout, sized from the
 * height and width the caller gives. set() stores the sizes and the touch callback, removes old
 * children, then runs one builder per Type. Each builder takes a fraction of the height as the
 * button size and shrinks it when the row would be wider than the stored width. It then adds
 * Button2D children made by create2DButton. In the mixed layouts the arrow pair sits in a nested
 * group with a colored strip behind it, and the other buttons are anchored to that group by id.
 */
package com.galvibex.android.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.galvibex.android.app.R;
import com.galvibex.android.app.model.Rule;

import app.log.Logger;

import app.util.AppUtils;
import app.util.DebugLog;

/**
 * The only constructor takes a Context and an AttributeSet, which is the form LayoutInflater uses
 * when the view is inflated from layout XML.
 */
public final class ButtonsContainer extends RelativeLayout {

    private static final String TAG = AppUtils.simpleNameOf(ButtonsContainer.class);

    /**
     * Screen density, read once in the constructor; set() only writes it to the debug log.
     */
    private final float DEVICE_DENSITY;

    /**
     * Height passed to set(); each builder scales its button sizes from it.
     */
    private int mParentHeight;
    /**
     * Width passed to set() minus one BTN_MARGIN; builders shrink buttons until the row fits
     * within it.
     */
    private int mParentWidth;
    /**
     * Touch callback given to every Button2D that create2DButton builds; set() stores it before
     * any builder runs.
     */
    private Button2D.Callback mTouchCallback;

    private static final double BTN_V_MARGIN = 0.625;
    /**
     * Base gap in pixels, 16dp converted in the constructor; the builders use multiples of it as
     * margins.
     */
    private final int         BTN_MARGIN;

    /**
     * EMPTY has no branch in set(), so choosing it leaves the container with no children.
     */
    public enum Type {
        ONE_BUTTON,
        AB,
        TWO_ARROWS,
        TWO_ARROWS_A,
        TWO_ARROWS_AB,
        EMPTY
    }

    public ButtonsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        BTN_MARGIN     = toPx(16);

        DisplayMetrics metrics = context
                .getResources()
                .getDisplayMetrics();
        DEVICE_DENSITY = metrics.density;
    }

    public void set(Type type,
                    int parentHeight,
                    int parentWidth,
                    Button2D.Callback touchCallback) {


        DebugLog.logDebug(TAG, "Device's density: " + DEVICE_DENSITY);

        String typeString = "";

        mTouchCallback = touchCallback;
        mParentHeight  = parentHeight;
        // One margin is held back from the width: 300 px wide with a 32 px margin leaves 268 px
        // for the buttons.
        mParentWidth   = parentWidth - BTN_MARGIN;

        // Old buttons are removed first, so repeated calls replace the layout instead of stacking
        // views that share the same ids.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        switch (type) {
            case TWO_ARROWS:
                setTwoArrows();
                typeString = "ButtonsContainer.TWO_ARROWS";
                break;
            case TWO_ARROWS_A: // 3 buttons
                setTwoArrowsA();
                typeString = "ButtonsContainer.TWO_ARROWS_A";
                break;
            case TWO_ARROWS_AB:
                setTwoArrowsAB();
                typeString = "ButtonsContainer.TWO_ARROWS_A";
                break;
            case AB:
                setAB();
                typeString = "ButtonsContainer.AB";
                break;
            case ONE_BUTTON:
                setOneButton();
                typeString = "ButtonsContainer.ONE_BUTTON";
                break;
        }

        DebugLog.logDebug(TAG, String.format("%s will be drawn", typeString));
    }

    private void setAB() {
        // Example with height 200 and margin 32: the size is 130 and the row needs 2*130+64 = 324
        // px. Against 268 px the overflow of 56 is split over the two buttons, 28 each, giving
        // 102, and 2*102+64 = 268 fits.
        int buttonSize = (int) (mParentHeight * 0.65);

        int drawingWidth = 2*buttonSize + 2*BTN_MARGIN;

        if (drawingWidth > mParentWidth) {
            int padding = (drawingWidth - mParentWidth) / 2;
            buttonSize -= padding;
        }

        // Buttons A, B
        addView(
                create2DButton(R.id.btn_a,
                        Button2D.Type.A, buttonSize, 0, 0, 0, 0)
        );
        // B is anchored to the right of A by id, with a gap of two margins.
        addView(
                create2DButton(R.id.btn_b,
                        Button2D.Type.B, buttonSize, 2*BTN_MARGIN, 0, 0, 0,
                        new Rule(RIGHT_OF, R.id.btn_a))
        );
    }

    private void setTwoArrowsA() {
        int arrowSize = (int) (mParentHeight * 0.45);
        int aSize = (int) (mParentHeight * 0.65);
        // Example with height 200 and margin 32: arrows 90 and A 130 need 180+32+130+32 = 374 px.
        int drawingWidth = 2*arrowSize + BTN_MARGIN + aSize + BTN_MARGIN;

        if (drawingWidth > mParentWidth) {
            // Each of the three buttons loses the same amount. In the example the overflow against
            // 268 px is 106, so 35 comes off each, leaving arrows 55 and A 95.
            int padding = (drawingWidth - mParentWidth) / 3;
            arrowSize -= padding;
            aSize -= padding;
        }

        Button2D btnLeft    = create2DButton(R.id.btn_left, Button2D.Type.LEFT, arrowSize, 0, 0, 0, 0);
        Button2D btnRight   = create2DButton(R.id.btn_right, Button2D.Type.RIGHT, arrowSize, BTN_MARGIN, 0, 0, 0,
                new Rule(RIGHT_OF, R.id.btn_left));
        // The arrows go into a nested group with the id left, so the A button can be anchored to
        // the pair as a whole.
        ViewGroup btnlayout = createLeftLayout();

        // The strip is added first, so it draws beneath the arrows. It starts half an arrow in and
        // spans arrowSize plus one margin, so it runs from the centre of the left arrow to the
        // centre of the right one.
        btnlayout.addView(getHorizontalBackgroundPath(arrowSize + BTN_MARGIN, arrowSize, arrowSize / 2, 0));
        btnlayout.addView(btnLeft);
        btnlayout.addView(btnRight);

        addView(btnlayout);
        // A is placed to the right of the arrow group and centred vertically, because it is taller
        // than the arrows.
        addView(create2DButton(R.id.btn_a,
                Button2D.Type.A, aSize, BTN_MARGIN, 0, 0, 0,
                new Rule(RIGHT_OF, R.id.left), new Rule(CENTER_VERTICAL))
        );
    }

    private void setTwoArrowsAB() {
        // B is pushed four margins away from the arrow group.
        int bLeftMargin = BTN_MARGIN*4;
        int buttonSize = (int) (mParentHeight * 0.4);

        // B and A stack vertically, so only three button widths count. Example: height 200 and
        // margin 32 give size 80 and a width of 240+32+128 = 400 px; against 268 px the overflow
        // of 132 takes 44 off, leaving 36.
        int drawingWidth = 3*buttonSize + BTN_MARGIN + bLeftMargin;

        if (drawingWidth > mParentWidth) {
            int padding = (drawingWidth - mParentWidth) / 3;
            buttonSize -= padding;
        }

        // The logged drawn width is the value before shrinking.
        Logger.debug("Display width: %s drawn width: %s", mParentWidth, drawingWidth);

        Button2D btnLeft  = create2DButton(R.id.btn_left, Button2D.Type.LEFT, buttonSize, 0, 0, 0, 0);
        Button2D btnRight = create2DButton(R.id.btn_right, Button2D.Type.RIGHT, buttonSize, BTN_MARGIN, 0,0, 0,
                new Rule(RIGHT_OF, R.id.btn_left));
        ViewGroup left     = createLeftLayout();

        left.addView(getHorizontalBackgroundPath(buttonSize + BTN_MARGIN, buttonSize, buttonSize / 2, 0));
        left.addView(btnLeft);
        left.addView(btnRight);

        addView(left);

        // The right group is placed to the right of the left group and is vertically centred like
        // it.
        ViewGroup right = createRightLayout();

        right.addView(create2DButton(R.id.btn_b,
                Button2D.Type.B, buttonSize, bLeftMargin, 0,0, 0)
        );
        // A sits below B
        right.addView(create2DButton(R.id.btn_a,
                Button2D.Type.A, buttonSize, BTN_MARGIN, 0, BTN_MARGIN/2, 0,
                new Rule(BELOW, R.id.btn_b))
        );

        addView(right);
    }

    private void setOneButton() {
        // The single button uses 70% of the height and is never shrunk to fit the width.
        int buttonSize = (int) (mParentHeight * 0.7);

        addView(create2DButton(R.id.btn_btn,
                Button2D.Type.BTN, buttonSize, 0, 0, 0, 0)
        );
    }

    private void setTwoArrows() {

        // Same sizing as setAB: any overflow past the width is split evenly between the two
        // arrows.
        int buttonSize = (int) (mParentHeight * 0.65);

        int drawingWidth = 2*buttonSize + 2*BTN_MARGIN;

        if (drawingWidth > mParentWidth) {
            int padding = (drawingWidth - mParentWidth) / 2;
            buttonSize -= padding;
        }

        addView(
                create2DButton(R.id.btn_left,
                        Button2D.Type.LEFT, buttonSize, 0, 0, 0, 0)
        );
        addView(
                create2DButton(R.id.btn_right,
                        Button2D.Type.RIGHT, buttonSize, 2*BTN_MARGIN, 0, 0, 0, new Rule(RIGHT_OF, R.id.btn_left))
        );
    }

    /**
     * Returns an unattached Button2D with the given id and type and passes size for both of its
     * size arguments; the caller adds it. The margins arrive as left, right, top, bottom but
     * setMargins takes left, top, right, bottom, so they are reordered below. A rule with an
     * anchor becomes addRule(verb, anchor), and one without becomes addRule(verb).
     */
    public Button2D create2DButton(int id,
                                   Button2D.Type type,
                                   int size,
                                   int leftMargin,
                                   int rightMargin,
                                   int topMargin,
                                   int bottomMargin,
                                   Rule... params) {

        Button2D button2D = new Button2D(getContext(), mTouchCallback, size, size, type);
        button2D.setId(id);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        if (params.length > 0) {
            for (Rule rule: params) {
                if (rule.hasAnchorView()) {
                    layoutParams.addRule(rule.getVerb(), rule.getAnchor());
                } else {
                    layoutParams.addRule(rule.getVerb());
                }
            }
        }
        button2D.setLayoutParams(layoutParams);
        return button2D;
    }

    private View getVerticalBackgroundPath(int width, int height, int leftMargin, int topMargin) {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.button_bg));
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(leftMargin, topMargin, 0, 0);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Plain view filled with the button_bg color at the given size, offset by the given left and
     * top margins.
     */
    private View getHorizontalBackgroundPath(int width, int height, int leftMargin, int topMargin) {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.button_bg));
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(leftMargin, topMargin, 0, 0);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Wrap-content group with the id left, vertically centred; the A button and the right group
     * anchor to this id.
     */
    private RelativeLayout createLeftLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(R.id.left);
        LayoutParams params   = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Group with the id right, anchored to the right of the left group.
     */
    private RelativeLayout createRightLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(R.id.right);
        LayoutParams params   = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(RIGHT_OF, R.id.left);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Measured height of the first child. That child is the first button for AB, TWO_ARROWS and
     * ONE_BUTTON, and the left group for the mixed types. Returns 0 when there are no children and
     * only has a real value after a measure pass.
     */
    public final int getSliderHeight() {
        if (getChildCount() == 0) return 0;
        return getChildAt(0)
                .getMeasuredHeight();
    }

    /**
     * Measured width of the first child, with the same rules as getSliderHeight.
     */
    public final int getSliderWidth() {
        if (getChildCount() == 0) return 0;
        return getChildAt(0)
                .getMeasuredWidth();
    }

    /**
     * After this call both slider getters return 0.
     */
    public final void clear() {
        if (getChildCount() > 0)
            removeAllViews();
    }


    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 16dp at density 1.33 is 21.28 + 0.5,
     * cast to 21; at density 2 it gives 32.
     */
    private int toPx(int dip) {
        Resources resources = getContext().getResources();
        return (int) (dip * resources.getDisplayMetrics().density + 0.5);
    }

    /**
     * Reads the full pixel width of the default display through WindowManager.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

}
