/*
 * Binds the lucky wheel fragment layout: the wheel view, an animation view, two recycler lists,
 * result and balance texts and the surrounding panels, together with a bindable fragment and wheel
 * view model. The static inflate methods have the data binding runtime inflate fragment_wheel and
 * construct the concrete subclass. That subclass hands the located views to this constructor and
 * implements the two setters, while the getters return the last stored values.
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
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.lucky_wheel.LuckyWheelView;

import app.fragment.WinnersDrawFragment;
import app.viewmodel.LuckyWheelViewModel;

public abstract class AbstractWheelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout wheelFrame;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final LuckyWheelView luckyWheel;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final ImageView screenCenter;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final FrameLayout spin;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final UserBalanceActionBar userBalanceView;

  @NonNull
  public final RecyclerView historyList;

  /**
   * Typed as a fragment. Subclasses receive it through setFragment.
   */
  @Bindable
  protected WinnersDrawFragment fragment;

  @Bindable
  protected LuckyWheelViewModel wheelViewModel;

  /**
   * Parameters are stored strictly by position, and four go into fields of another name:
   * subtitleText becomes confirmBtn, wheelContainer becomes mainLayout, arrowIcon becomes
   * screenCenter and spinFrame becomes spin. A subclass must pass views in this order; swapping
   * two of the same type still compiles but binds the wrong view.
   */
  protected AbstractWheelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView titleText, FrameLayout wheelFrame, TextView subtitleText,
      View topDivider, View bottomDivider, TextView footerText, RecyclerView listView,
      LottieAnimationView lottieView, LuckyWheelView luckyWheel, FrameLayout wheelContainer,
      LinearLayout infoLayout, TextView balanceText, ImageView arrowIcon, LinearLayout bottomPanel,
      FrameLayout spinFrame, LinearLayout resultLayout, TextView resultText,
      UserBalanceActionBar userBalanceView, RecyclerView historyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleText = titleText;
    this.wheelFrame = wheelFrame;
    this.confirmBtn = subtitleText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.footerText = footerText;
    this.listView = listView;
    this.lottieView = lottieView;
    this.luckyWheel = luckyWheel;
    this.mainLayout = wheelContainer;
    this.infoLayout = infoLayout;
    this.balanceText = balanceText;
    this.screenCenter = arrowIcon;
    this.bottomPanel = bottomPanel;
    this.spin = spinFrame;
    this.resultLayout = resultLayout;
    this.resultText = resultText;
    this.userBalanceView = userBalanceView;
    this.historyList = historyList;
  }

  public abstract void setFragment(@Nullable WinnersDrawFragment fragment);

  public abstract void setWheelViewModel(@Nullable LuckyWheelViewModel wheelViewModel);

  /**
   * Returns the fragment field, which stays null until something assigns it, such as a subclass
   * setFragment.
   */
  @Nullable
  public WinnersDrawFragment getFragment() {
    return fragment;
  }

  /**
   * Same contract as getFragment, applied to the wheel view model field.
   */
  @Nullable
  public LuckyWheelViewModel getWheelViewModel() {
    return wheelViewModel;
  }

  @NonNull
  public static AbstractWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, so it behaves like the
    // four-argument overload called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AbstractWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_wheel, adds it to root only when attachToRoot is true,
    // otherwise uses root just for layout parameters, and returns the binding for the new view.
    return ViewDataBinding.<AbstractWheelBinding>inflateInternal(inflater, R.layout.fragment_wheel, root, attachToRoot, component);
  }
}
