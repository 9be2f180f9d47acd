/*
 * Declares the view references and two bindable model variables for the claim-raffle fragment
 * layout, along with static factories that inflate that layout. The three-argument inflate passes
 * the library's default component to the four-argument overload. That overload hands
 * R.layout.fragment_claim_raffle to ViewDataBinding.inflateInternal, and the library builds the
 * concrete subclass. The subclass constructor fills every view field through the protected
 * constructor here. The two model fields are stored by the subclass's implementations of the
 * abstract setters and read back by the getters, which return null until a setter has stored
 * something.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.DialogTitleView;
import com.galvibex.android.app.view.RewardBoxView;
import com.galvibex.android.app.view.RewardedVideoButtonsView;
import com.galvibex.android.app.view.UserBalanceActionBar;

import app.fragment.ClaimRaffleViewModel;
import app.viewmodel.RaffleViewModel;
import nl.dionsegijn.konfetti.KonfettiView;

public abstract class ClaimRaffleFragmentBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected ClaimRaffleViewModel mViewModel;
    /**
     * Set through setRaffleModel, which the subclass's setVariable calls for the id BR.viewModel;
     * mViewModel above is reached the same way through setViewModel with the id BR.fragment.
     */
    @Bindable
    protected RaffleViewModel mRaffleModel;
    // views
    @NonNull
    public final com.galvibex.android.app.view.button.ButtonView claimCashBtn;
    @NonNull
    public final com.galvibex.android.app.view.button.ButtonView contactUsBtn;
    @NonNull
    public final LinearLayout contactUsLayout;
    @NonNull
    public final View darkLayout;
    @NonNull
    public final FrameLayout dialogContent;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final ImageView raffleImage;
    @NonNull
    public final RewardBoxView rewardBox;
    @NonNull
    public final RewardedVideoButtonsView rewardedVideoButtonsView;
    // setters
    public abstract void setViewModel(@Nullable ClaimRaffleViewModel viewModel);
    /**
     * Both setters are abstract, so the concrete class decides whether storing a model also marks
     * bindings dirty. Each accepts null.
     */
    public abstract void setRaffleModel(@Nullable RaffleViewModel viewModel);

    /**
     * Returns whatever the last setViewModel call stored, or null before any call.
     */
    @Nullable
    public ClaimRaffleViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public RaffleViewModel getRaffleModel() {
        return mRaffleModel;
    }

    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final DialogTitleView titleView;
    @NonNull
    public final UserBalanceActionBar userBalanceView;
    @NonNull
    public final KonfettiView viewKonfetti;
    @NonNull
    public final TextView winningNumber;
    @NonNull
    public final LinearLayout winningNumberLayout;
    @NonNull
    public final TextView winningNumberTitle;

    /**
     * Receives views the subclass has already located and cast. The super call records the root
     * and the count of observed local fields before the 19 view fields are assigned. Three names
     * change on the way: claimCashButton goes to claimCashBtn, contactUsButton to contactUsBtn,
     * and winningNumberText to winningNumber.
     */
    protected ClaimRaffleFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.galvibex.android.app.view.button.ButtonView claimCashButton
        , com.galvibex.android.app.view.button.ButtonView contactUsButton
        , LinearLayout contactUsLayout
        , View darkLayout
        , FrameLayout dialogContent
        , LottieAnimationView lottieView
        , FrameLayout rootFrame
        , ImageView raffleImage
        , RewardBoxView rewardBox
        , RewardedVideoButtonsView rewardedVideoButtonsView
        , TextView subtitleText
        , DialogTitleView titleView
        , UserBalanceActionBar userBalanceView
        , KonfettiView viewKonfetti
        , TextView winningNumberText
        , LinearLayout winningNumberLayout
        , TextView winningNumberTitle
        , LinearLayout yourNumbersLayout
        , RecyclerView yourNumbersList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.claimCashBtn = claimCashButton;
        this.contactUsBtn = contactUsButton;
        this.contactUsLayout = contactUsLayout;
        this.darkLayout = darkLayout;
        this.dialogContent = dialogContent;
        this.lottieView = lottieView;
        this.rootFrame = rootFrame;
        this.raffleImage = raffleImage;
        this.rewardBox = rewardBox;
        this.rewardedVideoButtonsView = rewardedVideoButtonsView;
        this.subtitleText = subtitleText;
        this.titleView = titleView;
        this.userBalanceView = userBalanceView;
        this.viewKonfetti = viewKonfetti;
        this.winningNumber = winningNumberText;
        this.winningNumberLayout = winningNumberLayout;
        this.winningNumberTitle = winningNumberTitle;
        this.yourNumbersLayout = yourNumbersLayout;
        this.yourNumbersList = yourNumbersList;
    }
    /**
     * Declared after the constructor but still final, so the constructor must assign it, as it
     * does yourNumbersList. Java allows a final field's declaration to follow the code that sets
     * it.
     */
    @NonNull
    public final LinearLayout yourNumbersLayout;
    @NonNull
    public final RecyclerView yourNumbersList;

    /**
     * Uses the library's default binding component; root and attachToRoot mean the same as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static ClaimRaffleFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ClaimRaffleFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_claim_raffle and returns the binding the library
        // creates for it, typed as this abstract class.
        return ViewDataBinding.<ClaimRaffleFragmentBinding>inflateInternal(inflater, R.layout.fragment_claim_raffle, root, attachToRoot, component);
    }
}
