/*
 * Base type for the booster screen layout. It holds six views fixed at construction and a single
 * fragment variable, which getThis_ exposes and subclasses store through setThis_. The static
 * inflate methods turn R.layout.fragment_booster into a view tree and return the binding created
 * for it. The three-argument form uses the default DataBindingComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.fragment.BoosterFragment;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.TextViewWithImage;

public abstract class BoosterBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout actionBarLayout;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final TextViewWithImage priceView;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Stored by setThis_ in the implementation, reached through setVariable id 2.
   */
  @Bindable
  protected BoosterFragment mViewModel;

  /**
   * Each parameter goes into the field at the same position. The first view goes to
   * actionBarLayout, the second to backBtn and the third to closeBtn. The last three go to
   * priceView, quantityText and descriptionText.
   */
  protected BoosterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout root, ImageView boosterIcon, TextView titleText,
      TextViewWithImage priceView, TextView quantityText, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarLayout = root;
    this.backBtn = boosterIcon;
    this.closeBtn = titleText;
    this.priceView = priceView;
    this.quantityText = quantityText;
    this.descriptionText = descriptionText;
  }

  public abstract void setThis_(@Nullable BoosterFragment viewModel);

  @Nullable
  public BoosterFragment getThis_() {
    return mViewModel;
  }

  @NonNull
  public static BoosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes on the process-wide default component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BoosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (BoosterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_booster, root, attachToRoot, component);
  }
}
