/*
 * Holds typed references to the views of the contest fragment layout, plus two bindable variables
 * that the layout reads: a ContestPresenter and a ContestViewModel. A subclass builds it with
 * every view already found and implements the two abstract setters. Callers read the views through
 * the public final fields and the variables through the getters. An instance comes from inflate,
 * which inflates R.layout.fragment_contest and returns the matching binding. The three-argument
 * form fills in the default binding component.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.ContestInfoRowView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.ManualContestInfoRowView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView;

import app.fragment.ContestPresenter;
import app.viewmodel.ContestViewModel;

/**
 * The view fields are filled once in the constructor and never reassigned; the two variables
 * change only through the subclass setters.
 */
public abstract class FragmentContestBinding extends ViewDataBinding {
  @NonNull
  public final ContestInfoRowView contestInfoRow;

  @NonNull
  public final TextView contestNameText;

  @NonNull
  public final ImageView contestImage;

  @NonNull
  public final LinearLayout contestLink;

  @NonNull
  public final TextView entryFeeText;

  @NonNull
  public final ButtonView joinButton;

  @NonNull
  public final TextView timeLeftText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final NewFingerAnimationView topFingerAnimation;

  @NonNull
  public final NewFingerAnimationView middleFingerAnimation;

  @NonNull
  public final NewFingerAnimationView bottomFingerAnimation;

  @NonNull
  public final NewFingerAnimationView skipFingerAnimation;

  @NonNull
  public final TextView prizeText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ManualContestInfoRowView manualContestInfoRow;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final UserBalanceActionBar userBalanceBar;

  @NonNull
  public final TextView actionText;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel; it starts null.
   */
  @Bindable
  protected ContestPresenter mViewModel;

  /**
   * Contest data for the layout; it starts null and is written through setContest.
   */
  @Bindable
  protected ContestViewModel mContest;

  /**
   * Takes each view already looked up by the subclass, in this fixed parameter order;
   * _localFieldCount tells the base class how many observable fields it will watch.
   */
  protected FragmentContestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContestInfoRowView contestInfoRow, TextView contestNameText, ImageView contestImage,
      LinearLayout infoLayout, TextView entryFeeText, ButtonView joinButton, TextView timeLeftText,
      TextView statusText, NewFingerAnimationView topFingerAnimation,
      NewFingerAnimationView middleFingerAnimation, NewFingerAnimationView bottomFingerAnimation,
      NewFingerAnimationView skipFingerAnimation, TextView prizeText, TextView rankText,
      SwipeRefreshLayout refreshLayout, LoadingView loadingView,
      ManualContestInfoRowView manualContestInfoRow, TextView descriptionText, TextView titleText,
      FrameLayout rootFrame, LinearLayout detailsLayout, LinearLayout scrollLayout,
      NestedScrollView scrollView, LinearLayout footerLayout, TextView balanceText,
      UserBalanceActionBar userBalanceBar, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contestInfoRow = contestInfoRow;
    this.contestNameText = contestNameText;
    this.contestImage = contestImage;
    // The infoLayout argument is stored as contestLink, so the subclass must pass that
    // LinearLayout in this slot.
    this.contestLink = infoLayout;
    this.entryFeeText = entryFeeText;
    this.joinButton = joinButton;
    this.timeLeftText = timeLeftText;
    this.statusText = statusText;
    this.topFingerAnimation = topFingerAnimation;
    this.middleFingerAnimation = middleFingerAnimation;
    this.bottomFingerAnimation = bottomFingerAnimation;
    this.skipFingerAnimation = skipFingerAnimation;
    this.prizeText = prizeText;
    this.rankText = rankText;
    this.refreshLayout = refreshLayout;
    this.loadingView = loadingView;
    this.manualContestInfoRow = manualContestInfoRow;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.rootFrame = rootFrame;
    this.detailsLayout = detailsLayout;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
    this.footerLayout = footerLayout;
    this.balanceText = balanceText;
    this.userBalanceBar = userBalanceBar;
    this.actionText = actionText;
  }

  /**
   * The subclass decides how the presenter is stored and whether a rebind follows; null is
   * allowed.
   */
  public abstract void setViewModel(@Nullable ContestPresenter viewModel);

  public abstract void setContest(@Nullable ContestViewModel contest);

  /**
   * Returns the field as the subclass last left it, or null if nothing was set.
   */
  @Nullable
  public ContestPresenter getViewModel() {
    return mViewModel;
  }

  @Nullable
  public ContestViewModel getContest() {
    return mContest;
  }

  /**
   * Uses DataBindingUtil's default component, which is null unless the app installed one.
   */
  @NonNull
  public static FragmentContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.fragment_contest and returns its binding; with attachToRoot
   * true the view is added to root, with false root only supplies layout parameters.
   */
  @NonNull
  @Deprecated
  public static FragmentContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentContestBinding>inflateInternal(inflater, R.layout.fragment_contest, root, attachToRoot, component);
  }
}
