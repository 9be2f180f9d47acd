/*
 * Declares the withdrawal form layout's thirteen views, including input fields, a check button, a
 * loading view, a scroll view and title and back controls. It also declares two bindable
 * variables, a WithdrawFormFragment and a WithdrawViewModel, for a subclass to bind. Callers get
 * an instance from inflate, which inflates fragment_withdraw_form. A subclass supplies each view
 * through the constructor and implements both setters; the constructor itself only stores
 * references.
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

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.InputTextView;
import com.galvibex.android.app.view.LoadingView;

import app.fragment.WithdrawFormFragment;
import app.viewmodel.WithdrawViewModel;

public abstract class WithdrawFormBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout actionBarLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout checkButton;

  @NonNull
  public final ImageView checkedImage;

  @NonNull
  public final InputTextView cityInput;

  @NonNull
  public final InputTextView countryInput;

  @NonNull
  public final InputTextView fullNameInput;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final InputTextView paypalInput;

  @NonNull
  public final InputTextView streetInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final InputTextView zipCodeInput;

  /**
   * Held for the subclass setters; this class declares them but never reads them.
   */
  @Bindable
  protected WithdrawFormFragment mFormState;

  @Bindable
  protected WithdrawViewModel mFormData;

  /**
   * _localFieldCount is the number of observable slots; WithdrawFormBindingImpl passes 1, for the
   * observed claim text.
   */
  protected WithdrawFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout actionBarLayout, ImageView backButton, LinearLayout checkButton, ImageView checkedImage,
      InputTextView cityInput, InputTextView countryInput, InputTextView fullNameInput,
      LoadingView loadingView, NestedScrollView scrollView, InputTextView paypalInput,
      InputTextView streetInput, TextView titleText, InputTextView zipCodeInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarLayout = actionBarLayout;
    this.backButton = backButton;
    this.checkButton = checkButton;
    this.checkedImage = checkedImage;
    this.cityInput = cityInput;
    this.countryInput = countryInput;
    this.fullNameInput = fullNameInput;
    this.loadingView = loadingView;
    this.scrollView = scrollView;
    this.paypalInput = paypalInput;
    this.streetInput = streetInput;
    this.titleText = titleText;
    this.zipCodeInput = zipCodeInput;
  }

  /**
   * Both setters accept null.
   */
  public abstract void setFormState(@Nullable WithdrawFormFragment formState);

  public abstract void setFormData(@Nullable WithdrawViewModel formData);

  @NonNull
  public static WithdrawFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WithdrawFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // The attach flag is passed through to inflation, and the returned binding is cast to this
    // type, which holds only if the layout's binding extends it.
    return (WithdrawFormBinding)ViewDataBinding.<WithdrawFormBinding>inflateInternal(inflater, R.layout.fragment_withdraw_form, root, attachToParent, component);
  }
}
