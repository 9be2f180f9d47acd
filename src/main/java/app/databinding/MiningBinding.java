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

/**
 * Holds the views of the fragment_mining layout. Every view field is set once in the constructor
 * and is never null afterwards.
 */
public abstract class MiningBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ButtonView actionButton;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView rateText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final ButtonView startButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView descriptionText;

  /**
   * These three share a type and differ only by position in the constructor arguments.
   */
  @NonNull
  public final NewFingerAnimationView firstFingerAnimation;

  @NonNull
  public final NewFingerAnimationView secondFingerAnimation;

  @NonNull
  public final NewFingerAnimationView thirdFingerAnimation;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView bonusText;

  @NonNull
  public final LinearLayout bonusLayout;

  @NonNull
  public final ImageView bonusImage;

  @NonNull
  public final LinearLayout miningLayout;

  @NonNull
  public final LinearLayout minerLayout;

  @NonNull
  public final TextView minerText;

  @NonNull
  public final ImageView minerImage;

  @NonNull
  public final LinearLayout boostLayout;

  @NonNull
  public final TextView boostText;

  @NonNull
  public final ImageView boostImage;

  @NonNull
  public final LinearLayout powerLayout;

  @NonNull
  public final TextView powerText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView earningsText;

  @NonNull
  public final TextView earningsValueText;

  @NonNull
  public final ButtonView upgradeButton;

  @NonNull
  public final LinearLayout speedLayout;

  @NonNull
  public final TextView speedValueText;

  @NonNull
  public final TextView speedLabelText;

  @NonNull
  public final LinearLayout coinLayout;

  @NonNull
  public final LinearLayout coinInfoLayout;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final LinearLayout coinBarLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView rewardText;

  @NonNull
  public final TextView rewardLabelText;

  @NonNull
  public final LinearLayout rewardLayout;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final ImageView historyImage;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ButtonView footerButton;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView hintLabelText;

  @NonNull
  public final TextView hintValueText;

  @NonNull
  public final ImageView hintImage;

  @NonNull
  public final ImageView hintIcon;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView noteLabelText;

  @NonNull
  public final LinearLayout noteLayout;

  @NonNull
  public final LinearLayout noteContainer;

  @NonNull
  public final TextView noteValueText;

  @NonNull
  public final ImageView noteImage;

  @NonNull
  public final TextView footnoteText;

  @NonNull
  public final ImageView footnoteImage;

  @NonNull
  public final FlexboxLayout chipsLayout;

  @NonNull
  public final TextView chipsText;

  @NonNull
  public final ButtonView closeButton;

  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final UserBalanceActionBar balanceBar;

  @NonNull
  public final LinearLayout extraLayout;

  @NonNull
  public final LinearLayout extraContainer;

  /**
   * Despite its name, this variable is typed as MiningDetailFragment, so layout expressions read
   * from that fragment. It is written only through setViewModel.
   */
  @Bindable
  protected MiningDetailFragment viewModel;

  /**
   * Arguments are positional and most are TextView, ImageView or LinearLayout. Swapping two of the
   * same type still compiles but binds the wrong view, so the order must match the assignments
   * below.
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
    // _localFieldCount is handed to the base class unchanged and must match what the subclass
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.amountText = amountText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.actionButton = actionButton;
    this.labelText = labelText;
    this.valueText = valueText;
    this.nameText = nameText;
    this.infoLayout = infoLayout;
    this.rateText = rateText;
    this.countText = countText;
    this.totalText = totalText;
    this.startButton = startButton;
    this.scrollView = scrollView;
    this.descriptionText = descriptionText;
    this.firstFingerAnimation = firstFingerAnimation;
    this.secondFingerAnimation = secondFingerAnimation;
    this.thirdFingerAnimation = thirdFingerAnimation;
    this.headerText = headerText;
    this.contentLayout = contentLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.tagsLayout = tagsLayout;
    this.levelText = levelText;
    this.progressText = progressText;
    this.loadingView = loadingView;
    this.bonusText = bonusText;
    this.bonusLayout = bonusLayout;
    this.bonusImage = bonusImage;
    this.miningLayout = miningLayout;
    this.minerLayout = minerLayout;
    this.minerText = minerText;
    this.minerImage = minerImage;
    this.boostLayout = boostLayout;
    this.boostText = boostText;
    this.boostImage = boostImage;
    this.powerLayout = powerLayout;
    this.powerText = powerText;
    this.speedText = speedText;
    this.earningsText = earningsText;
    this.earningsValueText = earningsValueText;
    this.upgradeButton = upgradeButton;
    this.speedLayout = speedLayout;
    this.speedValueText = speedValueText;
    this.speedLabelText = speedLabelText;
    this.coinLayout = coinLayout;
    this.coinInfoLayout = coinInfoLayout;
    this.coinText = coinText;
    this.coinBarLayout = coinBarLayout;
    this.progressBar = progressBar;
    this.rewardText = rewardText;
    this.rewardLabelText = rewardLabelText;
    this.rewardLayout = rewardLayout;
    this.historyLayout = historyLayout;
    this.historyText = historyText;
    this.historyImage = historyImage;
    this.footerLayout = footerLayout;
    this.footerButton = footerButton;
    this.overlayFrame = overlayFrame;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.hintText = hintText;
    this.hintLabelText = hintLabelText;
    this.hintValueText = hintValueText;
    this.hintImage = hintImage;
    this.hintIcon = hintIcon;
    this.noteText = noteText;
    this.noteLabelText = noteLabelText;
    this.noteLayout = noteLayout;
    this.noteContainer = noteContainer;
    this.noteValueText = noteValueText;
    this.noteImage = noteImage;
    this.footnoteText = footnoteText;
    this.footnoteImage = footnoteImage;
    this.chipsLayout = chipsLayout;
    this.chipsText = chipsText;
    this.closeButton = closeButton;
    this.closeLayout = closeLayout;
    this.balanceBar = balanceBar;
    this.extraLayout = extraLayout;
    this.extraContainer = extraContainer;
  }

  /**
   * Null clears the variable for the layout expressions.
   */
  public abstract void setViewModel(@Nullable MiningDetailFragment viewModel);

  @NonNull
  public static MiningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MiningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater rules: with attachToRoot true and a non-null root, the inflated view
    // is added to root. Otherwise root only supplies layout parameters.
    return ViewDataBinding.<MiningBinding>inflateInternal(inflater, R.layout.fragment_mining, root, attachToRoot, component);
  }
}
