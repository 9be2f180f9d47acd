/*
 * Base binding for the squad member screen. It holds fourteen view references, plus a
 * SquadTicketsViewModel and a SquadMemberFragment as bindable variables, and has static inflate
 * helpers for R.layout.fragment_squad_member. The three-argument inflate takes DataBindingUtil's
 * default component and delegates to the overload that calls ViewDataBinding.inflateInternal and
 * casts the result. Each variable has an abstract setter for a subclass to implement and a getter
 * that returns the stored field. The setViewModel and getViewModel pair works on squadInfo.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;

public abstract class SquadMemberBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.galvibex.android.app.view.BezelImageView avatarImage;
    @NonNull
    public final com.galvibex.android.app.view.BezelImageView badgeImage;
    @NonNull
    public final com.galvibex.android.app.view.BezelImageView frameImage;
    @NonNull
    public final android.view.View overlayView;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationView;
    @NonNull
    public final android.widget.FrameLayout rewardContainer;
    @NonNull
    public final android.widget.LinearLayout resultDialogContent;
    @NonNull
    public final com.galvibex.android.app.view.RewardBoxView rewardBox;
    @NonNull
    public final com.galvibex.android.app.view.RewardedVideoButtonsView rewardedVideoButtons;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView understandBtn;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final com.galvibex.android.app.view.UserBalanceActionBar userBalanceView;
    @NonNull
    public final nl.dionsegijn.konfetti.KonfettiView confettiView;


    // variables
    @Bindable
    protected app.viewmodel.SquadTicketsViewModel squadInfo;
    @Bindable
    protected app.fragment.SquadMemberFragment squadMemberViewModel;

    protected SquadMemberBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.galvibex.android.app.view.BezelImageView avatarImage
            , com.galvibex.android.app.view.BezelImageView badgeImage
            , com.galvibex.android.app.view.BezelImageView frameImage
            , android.view.View overlayView
            , com.airbnb.lottie.LottieAnimationView animationView
            , android.widget.FrameLayout rewardContainer
            , android.widget.LinearLayout buttonsLayout
            , com.galvibex.android.app.view.RewardBoxView rewardBox
            , com.galvibex.android.app.view.RewardedVideoButtonsView rewardedVideoButtons
            , android.widget.TextView titleText
            , android.widget.TextView subtitleText
            , android.widget.LinearLayout footerLayout
            , com.galvibex.android.app.view.UserBalanceActionBar userBalanceView
            , nl.dionsegijn.konfetti.KonfettiView confettiView

    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.frameImage = frameImage;
        this.overlayView = overlayView;
        this.animationView = animationView;
        this.rewardContainer = rewardContainer;
        // Parameter and field names differ here: the buttonsLayout argument is stored in
        // resultDialogContent, and below, subtitleText goes to understandBtn. Callers must
        // therefore follow parameter position, not names.
        this.resultDialogContent = buttonsLayout;
        this.rewardBox = rewardBox;
        this.rewardedVideoButtons = rewardedVideoButtons;
        this.titleText = titleText;
        this.understandBtn = subtitleText;
        this.footerLayout = footerLayout;
        this.userBalanceView = userBalanceView;
        this.confettiView = confettiView;
    }

    @NonNull
    public static SquadMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; the deprecated overload does the inflation.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SquadMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_squad_member and casts the returned binding. A root with attachToRoot
        // true receives the inflated view.
        return (SquadMemberBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_squad_member, root, attachToRoot, component);
    }

    /**
     * Implemented by a subclass, which stores the fragment in squadMemberViewModel.
     */
    public abstract void setSquadMemberViewModel(@Nullable app.fragment.SquadMemberFragment squadMemberViewModel);

    /**
     * Sets squadInfo, the SquadTicketsViewModel variable, despite the generic name.
     */
    public abstract void setViewModel(@Nullable app.viewmodel.SquadTicketsViewModel squadInfo);

    @Nullable
    public app.viewmodel.SquadTicketsViewModel getViewModel() {
        return squadInfo;
    }

    @Nullable
    public app.fragment.SquadMemberFragment getSquadMemberViewModel() {
        // Null until setSquadMemberViewModel has stored a fragment.
        return squadMemberViewModel;
    }
}
