/*
 * Abstract binding for the lotto claim screen: it exposes each view the generated subclass
 * locates, including twelve LottoNumberView fields, and holds the view model and fragment as
 * bindable variables. Callers create it through inflate, which inflates
 * R.layout.fragment_claim_lotto and returns the generated subclass. They then supply the two
 * variables through the abstract setters and can read them back through the getters.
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

import com.airbnb.lottie.LottieAnimationView;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.DialogTitleView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.LottoNumberView;
import com.galvibex.android.app.view.RewardedVideoButtonsView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;

import nl.dionsegijn.konfetti.KonfettiView;

import app.fragment.ClaimLottoFragment;
import app.viewmodel.LottoViewModel;

/**
 * Every view field is final and non-null, fixed at construction; only the two bindable variables
 * change afterwards.
 */
public abstract class ClaimLottoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout numbersLayout;

  @NonNull
  public final ButtonView claimButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout confettiContainer;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final FrameLayout animationContainer;

  @NonNull
  public final RewardedVideoButtonsView rewardedVideoButtons;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final DialogTitleView dialogTitle;

  @NonNull
  public final UserBalanceActionBar userBalanceActionBar;

  /**
   * Filled from the constructor argument konfettiView, so the field and parameter names differ.
   */
  @NonNull
  public final KonfettiView viewKonfetti;

  /**
   * Twelve separate LottoNumberView fields rather than an array; each numbered constructor
   * argument goes to the field with the same number.
   */
  @NonNull
  public final LottoNumberView lottoNumber1;

  @NonNull
  public final LottoNumberView lottoNumber2;

  @NonNull
  public final LottoNumberView lottoNumber3;

  @NonNull
  public final LottoNumberView lottoNumber4;

  @NonNull
  public final LottoNumberView lottoNumber5;

  @NonNull
  public final LottoNumberView lottoNumber6;

  @NonNull
  public final LottoNumberView lottoNumber7;

  @NonNull
  public final LottoNumberView lottoNumber8;

  @NonNull
  public final LottoNumberView lottoNumber9;

  @NonNull
  public final LottoNumberView lottoNumber10;

  @NonNull
  public final LottoNumberView lottoNumber11;

  @NonNull
  public final LottoNumberView lottoNumber12;

  /**
   * Set through the subclass's setViewModel; null until then.
   */
  @Bindable
  protected LottoViewModel mViewModel;

  @Bindable
  protected ClaimLottoFragment mFragment;

  /**
   * The subclass passes the located views in a fixed positional order; swapping two arguments of
   * the same type, such as the LottoNumberView ones, still compiles but puts the wrong view in a
   * field.
   */
  protected ClaimLottoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView titleIcon, TextView titleText, LinearLayout numbersLayout, ButtonView claimButton,
      LinearLayout bottomLayout, View divider, FrameLayout confettiContainer, TextView messageText,
      LoadingView loadingView, LottieAnimationView lottieAnimation, FrameLayout animationContainer,
      RewardedVideoButtonsView rewardedVideoButtons, ImageView closeIcon, TextView subtitleText,
      LinearLayout footerLayout, DialogTitleView dialogTitle, UserBalanceActionBar userBalanceActionBar,
      KonfettiView konfettiView, LottoNumberView lottoNumber1, LottoNumberView lottoNumber2,
      LottoNumberView lottoNumber3, LottoNumberView lottoNumber4, LottoNumberView lottoNumber5,
      LottoNumberView lottoNumber6, LottoNumberView lottoNumber7, LottoNumberView lottoNumber8,
      LottoNumberView lottoNumber9, LottoNumberView lottoNumber10, LottoNumberView lottoNumber11,
      LottoNumberView lottoNumber12) {
    // The base class records the binding component, the root view and how many observable fields
    // the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleIcon = titleIcon;
    this.titleText = titleText;
    this.numbersLayout = numbersLayout;
    this.claimButton = claimButton;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
    this.confettiContainer = confettiContainer;
    this.messageText = messageText;
    this.loadingView = loadingView;
    this.lottieAnimation = lottieAnimation;
    this.animationContainer = animationContainer;
    this.rewardedVideoButtons = rewardedVideoButtons;
    this.closeIcon = closeIcon;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
    this.dialogTitle = dialogTitle;
    this.userBalanceActionBar = userBalanceActionBar;
    this.viewKonfetti = konfettiView;
    this.lottoNumber1 = lottoNumber1;
    this.lottoNumber2 = lottoNumber2;
    this.lottoNumber3 = lottoNumber3;
    this.lottoNumber4 = lottoNumber4;
    this.lottoNumber5 = lottoNumber5;
    this.lottoNumber6 = lottoNumber6;
    this.lottoNumber7 = lottoNumber7;
    this.lottoNumber8 = lottoNumber8;
    this.lottoNumber9 = lottoNumber9;
    this.lottoNumber10 = lottoNumber10;
    this.lottoNumber11 = lottoNumber11;
    this.lottoNumber12 = lottoNumber12;
  }

  /**
   * Abstract so the generated subclass decides how to store the value and whether setting it marks
   * the binding dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable LottoViewModel viewModel);

  public abstract void setFragment(@Nullable ClaimLottoFragment fragment);

  /**
   * Returns the fragment last stored through setFragment, or null before any call.
   */
  @Nullable
  public ClaimLottoFragment getFragment() {
    return mFragment;
  }

  @Nullable
  public LottoViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the process-wide default DataBindingComponent from DataBindingUtil.
   */
  @NonNull
  public static ClaimLottoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload taking an explicit component; inflateInternal inflates
   * R.layout.fragment_claim_lotto into root, attaching it only when attachToRoot is true, and
   * returns the binding created for that layout.
   */
  @Deprecated
  @NonNull
  public static ClaimLottoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ClaimLottoFragmentBinding>inflateInternal(inflater, R.layout.fragment_claim_lotto, root, attachToRoot, component);
  }
}
