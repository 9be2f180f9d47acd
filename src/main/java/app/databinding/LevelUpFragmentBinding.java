/*
 * Declares the views and two bindable variables of the level-up dialog layout, and inflates that
 * layout through static factories. The three-argument inflate passes the library's default
 * component to the four-argument overload. That overload calls ViewDataBinding.inflateInternal
 * with R.layout.fragment_level_up and returns the concrete binding the library creates. The
 * concrete class receives the views through the protected constructor and implements the two
 * abstract setters that store the variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.RewardBoxView;
import com.galvibex.android.app.view.RewardedVideoButtonsView;
import com.galvibex.android.app.view.UserBalanceActionBar;

import app.fragment.LevelUpDialogFragment;
import app.viewmodel.LevelUpViewModel;

public abstract class LevelUpFragmentBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout backgroundLayout;
    /**
     * Filled from the tagged slot 1; the concrete binding writes the level text into this view,
     * not into titleView.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View darkLayout;
    @NonNull
    public final LinearLayout dialogContent;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final RewardBoxView rewardBox;
    @NonNull
    public final RewardedVideoButtonsView rewardedVideoButtonsView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final UserBalanceActionBar userBalanceView;
    /**
     * Holds a LevelUpDialogFragment; setVariable reaches setViewModel for it with the id
     * BR.fragment.
     */
    @Bindable
    protected LevelUpDialogFragment viewModel;
    /**
     * Source of the level text shown in titleText; stored by setLevelUpModel, which setVariable
     * reaches with the id BR.viewModel.
     */
    @Bindable
    protected LevelUpViewModel levelUpModel;

    /**
     * Assigns the ten view fields in parameter order after the super call records the root and the
     * observed-field count.
     */
    protected LevelUpFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout backgroundLayout, TextView titleText, View darkLayout,
            LinearLayout dialogContent, LottieAnimationView lottieView, FrameLayout rootFrame,
            RewardBoxView rewardBox, RewardedVideoButtonsView rewardedVideoButtonsView,
            TextView titleView, UserBalanceActionBar userBalanceView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundLayout = backgroundLayout;
        this.titleText = titleText;
        this.darkLayout = darkLayout;
        this.dialogContent = dialogContent;
        this.lottieView = lottieView;
        this.rootFrame = rootFrame;
        this.rewardBox = rewardBox;
        this.rewardedVideoButtonsView = rewardedVideoButtonsView;
        this.titleView = titleView;
        this.userBalanceView = userBalanceView;
    }

    public abstract void setViewModel(
            @Nullable LevelUpDialogFragment viewModel);

    public abstract void setLevelUpModel(
            @Nullable LevelUpViewModel levelUpModel);

    @NonNull
    public static LevelUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, using the library's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LevelUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding the library builds for fragment_level_up, typed as this abstract
        // class.
        return ViewDataBinding.<LevelUpFragmentBinding>inflateInternal(inflater, R.layout.fragment_level_up, root, attachToRoot, component);
    }

}
