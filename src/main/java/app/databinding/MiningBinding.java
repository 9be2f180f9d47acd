/*
 * Gives typed access to the views of the fragment_mining layout and to one bindable variable of
 * type MiningDetailFragment. inflate loads that layout through ViewDataBinding.inflateInternal.
 * The constructor receives the already-found views in a fixed order and copies each into a final
 * field. The parameter names describe generic roles such as titleText or bonusLayout that do not
 * match the field names, so the mapping is kept purely by position. Setting the variable is left
 * to a subclass, and getViewModel returns the stored field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView;
import com.google.android.flexbox.FlexboxLayout;

import app.fragment.MiningDetailFragment;

public abstract class MiningBinding extends ViewDataBinding {
  /**
   * Despite its name this is a LinearLayout. It receives the rootLayout constructor argument, the
   * first view in the list.
   */
  @NonNull
  public final LinearLayout sectionMinTokenSeparatorLineShort;

  @NonNull
  public final TextView tvActiveMiners;

  @NonNull
  public final ImageView ivInviteFriendsStatus;

  @NonNull
  public final TextView tvTicketInvested;

  @NonNull
  public final TextView tvTotalFriends;

  @NonNull
  public final TextView tvTicketTotal;

  /**
   * Filled from actionButton. It is the first ButtonView field in constructor order, followed by
   * btnBack, btnAction, btnRequestNotificationPermission and btnStorageUpgrade.
   */
  @NonNull
  public final ButtonView btnBooster;

  @NonNull
  public final TextView tvBoostDuration;

  @NonNull
  public final TextView tvBoostMultiplier;

  @NonNull
  public final TextView tvMaxIncreaseDesc;

  @NonNull
  public final LinearLayout clBoostCard;

  @NonNull
  public final TextView tvBoosterMultiplier;

  @NonNull
  public final TextView tvBoosterDuration;

  @NonNull
  public final TextView tvBoosterMinutes;

  /**
   * Receives the startButton argument; callers reach this view only through the field name, not
   * the parameter name.
   */
  @NonNull
  public final ButtonView btnBack;

  /**
   * The only NestedScrollView in the binding, filled from scrollView.
   */
  @NonNull
  public final NestedScrollView svMiningPage;

  @NonNull
  public final TextView tvTimeLeft;

  /**
   * The three NewFingerAnimationView fields here are filled from firstFingerAnimation,
   * secondFingerAnimation and thirdFingerAnimation, in that order. Swapping those constructor
   * arguments would swap which field gets which view.
   */
  @NonNull
  public final NewFingerAnimationView onboardingWatchAdBtn;

  @NonNull
  public final NewFingerAnimationView onboardingStartMiningBtn;

  @NonNull
  public final NewFingerAnimationView onboardingShowDownArrow;

  @NonNull
  public final TextView tvSessionEnded;

  @NonNull
  public final LinearLayout llMiningEnded;

  @NonNull
  public final ImageView infoBtn;

  @NonNull
  public final ImageView ivGoalCurrency;

  /**
   * A FlexboxLayout, not a TextView, despite the tv prefix; it receives tagsLayout.
   */
  @NonNull
  public final FlexboxLayout tvInviteFriendsHint;

  @NonNull
  public final TextView tvIncrementAmount;

  @NonNull
  public final TextView tvPromo;

  /**
   * A LoadingView, filled from the loadingView argument even though the field has an ll prefix.
   */
  @NonNull
  public final LoadingView llMiningLoader;

  @NonNull
  public final TextView tvMiningGoalTotal;

  /**
   * tvSessionMaxReached holds a LinearLayout and llMaxStorageReached below holds an ImageView.
   * Code that touches them must use those types, not the ones the prefixes suggest.
   */
  @NonNull
  public final LinearLayout tvSessionMaxReached;

  @NonNull
  public final ImageView llMaxStorageReached;

  @NonNull
  public final LinearLayout sectionMaxToClaim;

  @NonNull
  public final LinearLayout llMinReached;

  @NonNull
  public final TextView tvMinTokenReached;

  @NonNull
  public final ImageView ivMinTokenLockedB;

  /**
   * llUserNeedMinToken and llMinTokenLocked come from boostLayout and powerLayout.
   * ivMinTokenLocked, taken from boostImage, sits between them in constructor order.
   */
  @NonNull
  public final LinearLayout llUserNeedMinToken;

  @NonNull
  public final TextView tvCurrencyTicker;

  @NonNull
  public final ImageView ivMinTokenLocked;

  @NonNull
  public final LinearLayout llMinTokenLocked;

  @NonNull
  public final TextView tvMinTokenAmount;

  @NonNull
  public final TextView tvMinTokenAmountB;

  /**
   * tvMinedPercent and tvSessionMined take earningsText and earningsValueText respectively.
   */
  @NonNull
  public final TextView tvMinedPercent;

  @NonNull
  public final TextView tvSessionMined;

  @NonNull
  public final ButtonView btnAction;

  @NonNull
  public final LinearLayout layoutSessionEnded;

  @NonNull
  public final TextView tvMiningDesc;

  @NonNull
  public final TextView tvRaceDates;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llSessionProgress;

  @NonNull
  public final TextView tvMiningName;

  @NonNull
  public final LinearLayout llMiningNotStarted;

  /**
   * The only ProgressBar in the binding, filled from progressBar.
   */
  @NonNull
  public final ProgressBar sessionMinedProgressBar;

  @NonNull
  public final TextView tvAmmoProgressTitle;

  @NonNull
  public final TextView tvSessionSpeedAmount;

  /**
   * A LinearLayout despite the btn prefix; it receives rewardLayout.
   */
  @NonNull
  public final LinearLayout btnViewTeam;

  @NonNull
  public final LinearLayout sectionSessionMiningStartedDetails;

  @NonNull
  public final TextView onboardingTvState;

  @NonNull
  public final ImageView ivSessionSpeedCurrency;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ButtonView btnRequestNotificationPermission;

  /**
   * The overlay and its three sections come from overlayFrame, topLayout, middleLayout and
   * bottomLayout, in that order.
   */
  @NonNull
  public final FrameLayout onboardingOverlay;

  @NonNull
  public final LinearLayout onboardingBlueSection;

  @NonNull
  public final LinearLayout onboardingBoostMiningSection;

  @NonNull
  public final LinearLayout onboardingTapBoostMiningSection;

  @NonNull
  public final TextView tvOnboardingInviteFriends;

  @NonNull
  public final TextView tvPoolTicker;

  @NonNull
  public final TextView tvSessionSpeedTicker;

  @NonNull
  public final ImageView ivCurrency;

  @NonNull
  public final ImageView ivCoinAmountToMine;

  @NonNull
  public final TextView tvPoolAmount;

  @NonNull
  public final TextView tvAmountToMine;

  @NonNull
  public final LinearLayout llMiningStats;

  @NonNull
  public final LinearLayout sectionMinTokenSeparatorLine;

  @NonNull
  public final TextView tvTickerGoalTotal;

  @NonNull
  public final ImageView ivCoinGoalTotal;

  @NonNull
  public final TextView tvTotalMined;

  @NonNull
  public final ImageView ivSessionCurrencyAmount;

  /**
   * Another FlexboxLayout with a tv prefix, filled from chipsLayout.
   */
  @NonNull
  public final FlexboxLayout tvBuyTicketsHint;

  @NonNull
  public final TextView tvIncrementAmountB;

  @NonNull
  public final ButtonView btnStorageUpgrade;

  @NonNull
  public final LinearLayout llBuyTickets;

  /**
   * Holds the UserBalanceActionBar, filled from balanceBar, under the name ivCaps.
   */
  @NonNull
  public final UserBalanceActionBar ivCaps;

  @NonNull
  public final LinearLayout llInviteFriends;

  @NonNull
  public final LinearLayout llNotificationsEnabled;

  /**
   * A bindable variable whose type is MiningDetailFragment. getViewModel returns it unchanged, and
   * it may be null.
   */
  @Bindable
  protected MiningDetailFragment mViewModel;

  /**
   * Forwards the binding component, root view and local field count to ViewDataBinding before any
   * field is set, then assigns each view argument to one field. The parameter order must match the
   * order in which the caller supplies the views. Because the parameter names do not describe the
   * fields they fill, a new view must be added at the same position in both the signature and the
   * assignments.
   */
  protected MiningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView titleText, ImageView iconImage, TextView amountText,
      TextView timeText, TextView statusText, ButtonView actionButton, TextView labelText,
      TextView valueText, TextView nameText, LinearLayout infoLayout, TextView rateText,
      TextView countText, TextView totalText, ButtonView startButton, NestedScrollView scrollView,
      TextView descriptionText, NewFingerAnimationView firstFingerAnimation,
      NewFingerAnimationView secondFingerAnimation, NewFingerAnimationView thirdFingerAnimation,
      TextView headerText, LinearLayout contentLayout, ImageView leftImage, ImageView rightImage,
      FlexboxLayout tagsLayout, TextView levelText, TextView progressText, LoadingView loadingView,
      TextView bonusText, LinearLayout bonusLayout, ImageView bonusImage,
      LinearLayout miningLayout, LinearLayout minerLayout, TextView minerText, ImageView minerImage,
      LinearLayout boostLayout, TextView boostText, ImageView boostImage,
      LinearLayout powerLayout, TextView powerText, TextView speedText, TextView earningsText,
      TextView earningsValueText, ButtonView upgradeButton, LinearLayout speedLayout,
      TextView speedValueText, TextView speedLabelText, LinearLayout coinLayout,
      LinearLayout coinInfoLayout, TextView coinText, LinearLayout coinBarLayout,
      ProgressBar progressBar, TextView rewardText, TextView rewardLabelText,
      LinearLayout rewardLayout, LinearLayout historyLayout, TextView historyText,
      ImageView historyImage, LinearLayout footerLayout, ButtonView footerButton,
      FrameLayout overlayFrame, LinearLayout topLayout, LinearLayout middleLayout,
      LinearLayout bottomLayout, TextView hintText, TextView hintLabelText, TextView hintValueText,
      ImageView hintImage, ImageView hintIcon, TextView noteText, TextView noteLabelText,
      LinearLayout noteLayout, LinearLayout noteContainer, TextView noteValueText,
      ImageView noteImage, TextView footnoteText, ImageView footnoteImage,
      FlexboxLayout chipsLayout, TextView chipsText, ButtonView closeButton,
      LinearLayout closeLayout, UserBalanceActionBar balanceBar, LinearLayout extraLayout,
      LinearLayout extraContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sectionMinTokenSeparatorLineShort = rootLayout;
    this.tvActiveMiners = titleText;
    this.ivInviteFriendsStatus = iconImage;
    this.tvTicketInvested = amountText;
    this.tvTotalFriends = timeText;
    this.tvTicketTotal = statusText;
    this.btnBooster = actionButton;
    this.tvBoostDuration = labelText;
    this.tvBoostMultiplier = valueText;
    this.tvMaxIncreaseDesc = nameText;
    this.clBoostCard = infoLayout;
    this.tvBoosterMultiplier = rateText;
    this.tvBoosterDuration = countText;
    this.tvBoosterMinutes = totalText;
    this.btnBack = startButton;
    this.svMiningPage = scrollView;
    this.tvTimeLeft = descriptionText;
    this.onboardingWatchAdBtn = firstFingerAnimation;
    this.onboardingStartMiningBtn = secondFingerAnimation;
    this.onboardingShowDownArrow = thirdFingerAnimation;
    this.tvSessionEnded = headerText;
    this.llMiningEnded = contentLayout;
    this.infoBtn = leftImage;
    this.ivGoalCurrency = rightImage;
    this.tvInviteFriendsHint = tagsLayout;
    this.tvIncrementAmount = levelText;
    this.tvPromo = progressText;
    this.llMiningLoader = loadingView;
    this.tvMiningGoalTotal = bonusText;
    this.tvSessionMaxReached = bonusLayout;
    this.llMaxStorageReached = bonusImage;
    this.sectionMaxToClaim = miningLayout;
    this.llMinReached = minerLayout;
    this.tvMinTokenReached = minerText;
    this.ivMinTokenLockedB = minerImage;
    this.llUserNeedMinToken = boostLayout;
    this.tvCurrencyTicker = boostText;
    this.ivMinTokenLocked = boostImage;
    this.llMinTokenLocked = powerLayout;
    this.tvMinTokenAmount = powerText;
    this.tvMinTokenAmountB = speedText;
    this.tvMinedPercent = earningsText;
    this.tvSessionMined = earningsValueText;
    this.btnAction = upgradeButton;
    this.layoutSessionEnded = speedLayout;
    this.tvMiningDesc = speedValueText;
    this.tvRaceDates = speedLabelText;
    this.llError = coinLayout;
    this.llSessionProgress = coinInfoLayout;
    this.tvMiningName = coinText;
    this.llMiningNotStarted = coinBarLayout;
    this.sessionMinedProgressBar = progressBar;
    this.tvAmmoProgressTitle = rewardText;
    this.tvSessionSpeedAmount = rewardLabelText;
    this.btnViewTeam = rewardLayout;
    this.sectionSessionMiningStartedDetails = historyLayout;
    this.onboardingTvState = historyText;
    this.ivSessionSpeedCurrency = historyImage;
    // footerLayout is the only field whose parameter carries the same name.
    this.footerLayout = footerLayout;
    this.btnRequestNotificationPermission = footerButton;
    this.onboardingOverlay = overlayFrame;
    this.onboardingBlueSection = topLayout;
    this.onboardingBoostMiningSection = middleLayout;
    this.onboardingTapBoostMiningSection = bottomLayout;
    this.tvOnboardingInviteFriends = hintText;
    this.tvPoolTicker = hintLabelText;
    this.tvSessionSpeedTicker = hintValueText;
    this.ivCurrency = hintImage;
    this.ivCoinAmountToMine = hintIcon;
    this.tvPoolAmount = noteText;
    this.tvAmountToMine = noteLabelText;
    this.llMiningStats = noteLayout;
    this.sectionMinTokenSeparatorLine = noteContainer;
    this.tvTickerGoalTotal = noteValueText;
    this.ivCoinGoalTotal = noteImage;
    this.tvTotalMined = footnoteText;
    this.ivSessionCurrencyAmount = footnoteImage;
    this.tvBuyTicketsHint = chipsLayout;
    this.tvIncrementAmountB = chipsText;
    this.btnStorageUpgrade = closeButton;
    this.llBuyTickets = closeLayout;
    this.ivCaps = balanceBar;
    this.llInviteFriends = extraLayout;
    this.llNotificationsEnabled = extraContainer;
  }

  /**
   * Abstract, with null accepted: a concrete subclass supplies the behaviour, and getViewModel
   * only reads mViewModel.
   */
  public abstract void setViewModel(@Nullable MiningDetailFragment viewModel);

  @Nullable
  public MiningDetailFragment getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MiningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component when the caller has none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MiningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_mining into root, attaching it only when attachToRoot is true, and returns
    // the binding typed as MiningBinding.
    return ViewDataBinding.<MiningBinding>inflateInternal(inflater, R.layout.fragment_mining, root, attachToRoot, component);
  }
}
