/*
 * Binds the multiplier fragment layout: a balance bar, a list and a loading view, plus bindable
 * level data and a list view model. The static inflate methods go through the data binding
 * runtime, which inflates fragment_multiplier and builds the concrete subclass. That subclass
 * implements the two setters, and the getters here return whatever was last assigned to the
 * fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;

import app.fragment.ListViewModel;
import app.viewmodel.LevelsViewModel;

public abstract class AbstractMultiplierBinding extends ViewDataBinding {
  @NonNull
  public final UserBalanceActionBar userBalanceView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadingView loadingView;

  @Bindable
  protected LevelsViewModel multiplierData;

  @Bindable
  protected ListViewModel multiplierViewModel;

  protected AbstractMultiplierBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UserBalanceActionBar userBalanceView, RecyclerView list, LoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userBalanceView = userBalanceView;
    this.list = list;
    this.loadingView = loadingView;
  }

  public abstract void setMultiplierData(@Nullable LevelsViewModel multiplierData);

  public abstract void setMultiplierViewModel(@Nullable ListViewModel multiplierViewModel);

  /**
   * Returns null until the field has been assigned, for example by a subclass setter.
   */
  @Nullable
  public LevelsViewModel getMultiplierData() {
    return multiplierData;
  }

  @Nullable
  public ListViewModel getMultiplierViewModel() {
    return multiplierViewModel;
  }

  @NonNull
  public static AbstractMultiplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so binding adapters registered through
    // DataBindingUtil apply to this inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AbstractMultiplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument may be null and is handed to the runtime unchanged; attachToRoot
    // decides whether the inflated view is added to root.
    return ViewDataBinding.<AbstractMultiplierBinding>inflateInternal(inflater, R.layout.fragment_multiplier, root, attachToRoot, component);
  }
}
