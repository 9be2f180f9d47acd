/*
 * Declares the common shape of the how-to-win-cash screen binding. It holds final references to
 * the container, scroll view, action bar, seven HowToWinView rows and two buttons, plus a bindable
 * fragment model. A concrete binding fills these through the protected constructor and implements
 * setModel. Callers get an instance through inflate, which inflates fragment_how_to_win_cash and
 * binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.common.HowToWinView;

import app.fragment.HowToWinFragment;

public abstract class HowToWinCashBinding extends ViewDataBinding {

    @Bindable
    protected HowToWinFragment mModel;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final HowToWinView howToWinFirst;
    @NonNull
    public final HowToWinView howToWinSecond;
    @NonNull
    public final HowToWinView howToWinThird;
    @NonNull
    public final HowToWinView howToWinFourth;
    @NonNull
    public final HowToWinView howToWinFifth;
    @NonNull
    public final ButtonView primaryButton;
    @NonNull
    public final UserBalanceActionBar actionBar;
    @NonNull
    public final HowToWinView howToWinSixth;
    @NonNull
    public final HowToWinView howToWinSeventh;
    @NonNull
    public final ButtonView secondaryButton;

    /**
     * Receives each view already cast by the subclass. The argument order must match the order the
     * subclass passes them in. Most arguments share a type with a neighbour, so a swap would still
     * compile and assign the wrong view.
     */
    protected HowToWinCashBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout container, NestedScrollView scrollView, HowToWinView howToWinFirst
            , HowToWinView howToWinSecond, HowToWinView howToWinThird, HowToWinView howToWinFourth
            , HowToWinView howToWinFifth, ButtonView primaryButton, UserBalanceActionBar actionBar
            , HowToWinView howToWinSixth, HowToWinView howToWinSeventh, ButtonView secondaryButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.scrollView = scrollView;
        this.howToWinFirst = howToWinFirst;
        this.howToWinSecond = howToWinSecond;
        this.howToWinThird = howToWinThird;
        this.howToWinFourth = howToWinFourth;
        this.howToWinFifth = howToWinFifth;
        this.primaryButton = primaryButton;
        this.actionBar = actionBar;
        this.howToWinSixth = howToWinSixth;
        this.howToWinSeventh = howToWinSeventh;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Concrete bindings implement this to bind the fragment as the layout model; a null model is
     * allowed by the annotation.
     */
    public abstract void setModel(@Nullable HowToWinFragment model);

    @NonNull
    public static HowToWinCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent from DataBindingUtil, which is null
        // unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HowToWinCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding the library creates for it, typed as this class.
        return ViewDataBinding.<HowToWinCashBinding>inflateInternal(inflater, R.layout.fragment_how_to_win_cash, root, attachToRoot, bindingComponent);
    }
}
