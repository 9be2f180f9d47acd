/*
 * Exposes the play dashboard's views as final fields: a balance bar, a scroll view, a progression
 * path, a play button with its text, a level text, a loading frame, and a set of reward bubbles
 * inside a bubble container. It carries a HomeDashboardFragment and a RewardsViewModel as bindable
 * variables, each with a public getter. Instances come from inflate on the fragment_play layout. A
 * subclass supplies the views and implements both setters.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.tropical_crush.ProgressionPathView;

import app.fragment.HomeDashboardFragment;
import app.viewmodel.RewardsViewModel;

public abstract class FragmentPlayBinding extends ViewDataBinding {
  /**
   * Most bubbles are typed as plain View, so callers must cast them for anything specific to a
   * view type.
   */
  @NonNull
  public final View claimingBubble;

  @NonNull
  public final TextView currentLevelText;

  @NonNull
  public final View dailyLeaderboardBubble;

  @NonNull
  public final View dailyLeaderboardBubblePromo;

  @NonNull
  public final View fortuneWheelBubble;

  /**
   * Here loadingView is a FrameLayout, not a LoadingView as in the claiming and lotto bindings.
   */
  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final View lottoBubble;

  @NonNull
  public final View lottoPrizesBubble;

  @NonNull
  public final View luckyGamesBubble;

  @NonNull
  public final View miningBubble;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final View offerwallBubble;

  @NonNull
  public final View piggyBankBubble;

  @NonNull
  public final FrameLayout playButton;

  @NonNull
  public final TextView playButtonText;

  @NonNull
  public final ProgressionPathView progressionPath;

  @NonNull
  public final LinearLayout bubbleContainer;

  @NonNull
  public final View referralRewardBubble;

  @NonNull
  public final View teamRewardBubble;

  @NonNull
  public final UserBalanceActionBar userBalanceView;

  @NonNull
  public final View weeklyDrawBubble;

  @NonNull
  public final View weeklyPrizesBubble;

  /**
   * Typed as the concrete HomeDashboardFragment; the subclass reads this fragment's Context when
   * sizing the bubble frames.
   */
  @Bindable
  protected HomeDashboardFragment fragment;

  @Bindable
  protected RewardsViewModel viewModel;

  /**
   * Arguments are positional, and fourteen of them share the plain View type. If a subclass swaps
   * two bubble slots, no cast catches it, and each field then refers to the other bubble.
   */
  protected FragmentPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View claimingBubble, TextView currentLevelText, View dailyLeaderboardBubble,
      View dailyLeaderboardBubblePromo, View fortuneWheelBubble, FrameLayout loadingView,
      View lottoBubble, View lottoPrizesBubble, View luckyGamesBubble, View miningBubble,
      NestedScrollView nestedScrollView, View offerwallBubble, View piggyBankBubble,
      FrameLayout playButton, TextView playButtonText, ProgressionPathView progressionPath,
      LinearLayout bubbleContainer, View referralRewardBubble, View teamRewardBubble,
      UserBalanceActionBar userBalanceView, View weeklyDrawBubble, View weeklyPrizesBubble) {
    super(_bindingComponent, _root, _localFieldCount);
    this.claimingBubble = claimingBubble;
    this.currentLevelText = currentLevelText;
    this.dailyLeaderboardBubble = dailyLeaderboardBubble;
    this.dailyLeaderboardBubblePromo = dailyLeaderboardBubblePromo;
    this.fortuneWheelBubble = fortuneWheelBubble;
    this.loadingView = loadingView;
    this.lottoBubble = lottoBubble;
    this.lottoPrizesBubble = lottoPrizesBubble;
    this.luckyGamesBubble = luckyGamesBubble;
    this.miningBubble = miningBubble;
    this.nestedScrollView = nestedScrollView;
    this.offerwallBubble = offerwallBubble;
    this.piggyBankBubble = piggyBankBubble;
    this.playButton = playButton;
    this.playButtonText = playButtonText;
    this.progressionPath = progressionPath;
    this.bubbleContainer = bubbleContainer;
    this.referralRewardBubble = referralRewardBubble;
    this.teamRewardBubble = teamRewardBubble;
    this.userBalanceView = userBalanceView;
    this.weeklyDrawBubble = weeklyDrawBubble;
    this.weeklyPrizesBubble = weeklyPrizesBubble;
  }

  public abstract void setFragment(@Nullable HomeDashboardFragment fragment);

  public abstract void setViewModel(@Nullable RewardsViewModel viewModel);

  @Nullable
  public HomeDashboardFragment getFragment() {
    return fragment;
  }

  @Nullable
  public RewardsViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Inflates with the default binding component. root supplies layout parameters and, when
   * attachToRoot is true, also becomes the parent, as with LayoutInflater.
   */
  @NonNull
  public static FragmentPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use this form when passing a binding component explicitly. inflateInternal inflates
   * R.layout.fragment_play and returns the binding that the data binding library maps to it.
   */
  @Deprecated
  @NonNull
  public static FragmentPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlayBinding>inflateInternal(inflater, R.layout.fragment_play, root, attachToRoot, component);
  }
}
