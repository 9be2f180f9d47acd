/*
 * Gives typed access to the views of the fragment_daily_reward layout and to two bindable
 * variables, a SpinWheelViewModel and a WheelOfCashHandler. The static inflate methods load that
 * layout through ViewDataBinding.inflateInternal and return the binding. The constructor receives
 * the views that were already found and stores each one in a final field. Setting the two
 * variables is left abstract, while the getters return the protected fields mViewModel and mData
 * directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.lucky_wheel.LuckyWheelView;
import com.galvibex.android.app.view.lucky_wheel.WheelOfCashProgressView;
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView;

import app.fragment.WheelOfCashHandler;
import app.viewmodel.SpinWheelViewModel;

public abstract class DailyRewardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final NewFingerAnimationView fingerAnimation;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final LuckyWheelView luckyWheel;

  @NonNull
  public final CardView cardView;

  /**
   * Filled from the claimButton constructor argument. The field name and the parameter name
   * differ, so the argument's position decides which view ends up here.
   */
  @NonNull
  public final ButtonView moreSpinsBtn;

  @NonNull
  public final WheelOfCashProgressView wheelProgress;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final ButtonView spin;

  @NonNull
  public final CardView infoCard;

  @NonNull
  public final UserBalanceActionBar userBalanceView;

  @NonNull
  public final ButtonView collectButton;

  @Bindable
  protected SpinWheelViewModel mViewModel;

  @Bindable
  protected WheelOfCashHandler mData;

  /**
   * Passes the binding component, root view and local field count to ViewDataBinding first. It
   * then stores each view argument in the field at the same position, so spinButton becomes spin
   * and balanceBar becomes userBalanceView.
   */
  protected DailyRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, NewFingerAnimationView fingerAnimation, LoadingView loadingView,
      LottieAnimationView lottieView, LuckyWheelView luckyWheel, CardView cardView,
      ButtonView claimButton, WheelOfCashProgressView wheelProgress, FrameLayout leftFrame,
      FrameLayout rightFrame, ButtonView spinButton, CardView infoCard,
      UserBalanceActionBar balanceBar, ButtonView collectButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.fingerAnimation = fingerAnimation;
    this.loadingView = loadingView;
    this.lottieView = lottieView;
    this.luckyWheel = luckyWheel;
    this.cardView = cardView;
    this.moreSpinsBtn = claimButton;
    this.wheelProgress = wheelProgress;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.spin = spinButton;
    this.infoCard = infoCard;
    this.userBalanceView = balanceBar;
    this.collectButton = collectButton;
  }

  /**
   * Abstract, with null accepted: a concrete subclass decides what setting a handler does, and
   * getData only reads mData.
   */
  public abstract void setData(@Nullable WheelOfCashHandler data);

  public abstract void setViewModel(@Nullable SpinWheelViewModel viewModel);

  @Nullable
  public WheelOfCashHandler getData() {
    return mData;
  }

  @Nullable
  public SpinWheelViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default binding component, so callers with no component of their own
   * can skip the four-argument overload.
   */
  @NonNull
  public static DailyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DailyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_daily_reward into root, attaching it only when
    // attachToRoot is true, and returns the binding typed as DailyRewardBinding.
    return ViewDataBinding.<DailyRewardBinding>inflateInternal(inflater, R.layout.fragment_daily_reward, root, attachToRoot, component);
  }
}
