/*
 * Exposes the claiming screen's inflated views as final fields and carries two bindable variables:
 * a ClaimingFragment stored as listener and a RewardsViewModel2. Callers get an instance through
 * inflate, which inflates the fragment_claiming layout with the data binding library. A subclass
 * implements the two setters, and getViewModel reads back whatever the last setViewModel call
 * stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.ClaimingView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;

import app.fragment.ClaimingFragment;
import app.viewmodel.RewardsViewModel2;

public abstract class FragmentClaimingBinding extends ViewDataBinding {
  @NonNull
  public final ClaimingView claimingView;

  @NonNull
  public final ButtonView keepPlayingButton;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final LinearLayout nothingToClaimLayout;

  @NonNull
  public final UserBalanceActionBar userBalanceView;

  /**
   * Only subclasses can read this field; unlike viewModel, it has no public getter.
   */
  @Bindable
  protected ClaimingFragment listener;

  @Bindable
  protected RewardsViewModel2 viewModel;

  protected FragmentClaimingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClaimingView claimingView, ButtonView keepPlayingButton, LoadingView loadingView,
      LinearLayout nothingToClaimLayout, UserBalanceActionBar userBalanceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.claimingView = claimingView;
    this.keepPlayingButton = keepPlayingButton;
    this.loadingView = loadingView;
    this.nothingToClaimLayout = nothingToClaimLayout;
    this.userBalanceView = userBalanceView;
  }

  public abstract void setListener(@Nullable ClaimingFragment listener);

  public abstract void setViewModel(@Nullable RewardsViewModel2 viewModel);

  @Nullable
  public RewardsViewModel2 getViewModel() {
    return viewModel;
  }

  /**
   * root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
   * inflated view, as with LayoutInflater; this form uses the default binding component.
   */
  @NonNull
  public static FragmentClaimingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.fragment_claiming and returns the binding that the data
   * binding library maps to that layout.
   */
  @Deprecated
  @NonNull
  public static FragmentClaimingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentClaimingBinding>inflateInternal(inflater, R.layout.fragment_claiming, root, attachToRoot, component);
  }
}
