/*
 * Abstract binding for another user's profile screen, with eight views and two bindable variables.
 * Its accessors are named setModel/getModel for mViewModel and setThis_/getThis_ for mFragment.
 * inflate builds it from R.layout.fragment_not_my_profile, and the subclass implements both
 * setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.BackActionBarView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.MultiplyView;
import com.galvibex.android.app.view.MySwipeRefreshLayout;
import com.galvibex.android.app.view.ProfileHeaderView;

import app.fragment.UserHighscoresFragment;
import app.viewmodel.ProfilePresenter;

public abstract class NotMyProfileFragmentBinding extends ViewDataBinding {
  @NonNull
  public final BackActionBarView actionBar;

  @NonNull
  public final RecyclerView gamesList;

  @NonNull
  public final ProfileHeaderView header;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final MultiplyView multiply;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Filled from the constructor argument showHighscoresButton.
   */
  @NonNull
  public final TextView showUserHighscoresBtn;

  @NonNull
  public final MySwipeRefreshLayout swipeRefresh;

  /**
   * Null until setModel is called.
   */
  @Bindable
  protected ProfilePresenter mViewModel;

  /**
   * Null until setThis_ is called; the subclass reads it during binding.
   */
  @Bindable
  protected UserHighscoresFragment mFragment;

  /**
   * Positional arguments from the subclass; the TextView passed as showHighscoresButton is stored
   * in showUserHighscoresBtn.
   */
  protected NotMyProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BackActionBarView actionBar, RecyclerView gamesList, ProfileHeaderView header,
      LoadingView loadingView, MultiplyView multiply, NestedScrollView nestedScrollView,
      TextView showHighscoresButton, MySwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.gamesList = gamesList;
    this.header = header;
    this.loadingView = loadingView;
    this.multiply = multiply;
    this.nestedScrollView = nestedScrollView;
    this.showUserHighscoresBtn = showHighscoresButton;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * Writes mViewModel despite the different accessor name; getModel reads the same field.
   */
  public abstract void setModel(@Nullable ProfilePresenter viewModel);

  /**
   * Writes mFragment; getThis_ reads it back.
   */
  public abstract void setThis_(@Nullable UserHighscoresFragment fragment);

  @Nullable
  public ProfilePresenter getModel() {
    return mViewModel;
  }

  @Nullable
  public UserHighscoresFragment getThis_() {
    return mFragment;
  }

  /**
   * Uses DataBindingUtil's default component.
   */
  @NonNull
  public static NotMyProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload; inflateInternal inflates the layout into root, attaching it only when
   * attachToRoot is true, and returns the generated binding.
   */
  @Deprecated
  @NonNull
  public static NotMyProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NotMyProfileFragmentBinding>inflateInternal(inflater, R.layout.fragment_not_my_profile, root, attachToRoot, component);
  }
}
