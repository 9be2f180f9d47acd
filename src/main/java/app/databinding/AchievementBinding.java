/*
 * Binds the achievement screen layout, keeping its back bar, icon, progress bar and four text
 * views as final fields, with no bindable variables. The static inflate methods route through the
 * data binding runtime, which inflates fragment_achievement and builds the concrete subclass that
 * supplies the views to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.BackActionBarView;

public abstract class AchievementBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final BackActionBarView backActionBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView footerText;

  /**
   * Stores each view in the position it arrives; all seven are declared non-null, so the subclass
   * must locate every one of them.
   */
  protected AchievementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView iconImage, BackActionBarView backActionBar,
      ProgressBar progressBar, TextView subtitleText, TextView amountText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.backActionBar = backActionBar;
    this.progressBar = progressBar;
    this.subtitleText = subtitleText;
    this.amountText = amountText;
    this.footerText = footerText;
  }

  @NonNull
  public static AchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil and returns the four-argument overload's
    // binding unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only sized against it.
    return ViewDataBinding.<AchievementBinding>inflateInternal(inflater, R.layout.fragment_achievement, root, attachToRoot, component);
  }
}
