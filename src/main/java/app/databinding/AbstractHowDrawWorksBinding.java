/*
 * Holds typed references to the views of the how-draw-works fragment layout and inflates that
 * layout into a binding. The three-argument inflate supplies the default binding component and
 * defers to the four-argument one. That overload asks the data binding runtime to inflate the
 * layout and build the concrete subclass. The subclass constructor then passes the located views
 * up to be stored in the final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;

public abstract class AbstractHowDrawWorksBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout actionBarLayout;

  @NonNull
  public final NestedScrollView contentLayout;

  @NonNull
  public final ButtonView getStampBtn;

  @NonNull
  public final UserBalanceActionBar userBalanceView;

  /**
   * Keeps the views the subclass has already located for the binding's lifetime; the
   * getStampButton argument lands in the getStampBtn field.
   */
  protected AbstractHowDrawWorksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout actionBarLayout, NestedScrollView contentLayout, ButtonView getStampButton,
      UserBalanceActionBar userBalanceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarLayout = actionBarLayout;
    this.contentLayout = contentLayout;
    this.getStampBtn = getStampButton;
    this.userBalanceView = userBalanceView;
  }

  @NonNull
  public static AbstractHowDrawWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AbstractHowDrawWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AbstractHowDrawWorksBinding>inflateInternal(inflater, R.layout.fragment_how_draw_works, root, attachToRoot, component);
  }
}
