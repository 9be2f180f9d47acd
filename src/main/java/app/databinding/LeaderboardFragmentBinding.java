/*
 * Abstract binding for the leaderboard screen that exposes its ten views and holds the bindable
 * view model and fragment. inflate builds it from R.layout.fragment_leaderboard. The subclass
 * fills the view fields in its constructor and implements the two setters, while the getters here
 * return the stored values.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;

import app.fragment.LeaderboardFragment;
import app.viewmodel.TicketsLeaderboardViewModel;

public abstract class LeaderboardFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View bottomUser;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView rankText;

  /**
   * Filled from the constructor argument named avatarView.
   */
  @NonNull
  public final ImageView howItWorksBtn;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final UserBalanceActionBar userBalanceActionBar;

  /**
   * Null until setViewModel is called on the subclass.
   */
  @Bindable
  protected TicketsLeaderboardViewModel mViewModel;

  @Bindable
  protected LeaderboardFragment mFragment;

  /**
   * Arguments arrive positionally; the ImageView passed as avatarView is stored in howItWorksBtn,
   * so the subclass must keep this order.
   */
  protected LeaderboardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomUser, TextView balanceText, TextView rankText, ImageView avatarView,
      SwipeRefreshLayout swipeRefresh, LinearLayout listContainer, RecyclerView list,
      LoadingView loadingView, NestedScrollView scrollView, UserBalanceActionBar userBalanceActionBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomUser = bottomUser;
    this.balanceText = balanceText;
    this.rankText = rankText;
    this.howItWorksBtn = avatarView;
    this.swipeRefresh = swipeRefresh;
    this.listContainer = listContainer;
    this.list = list;
    this.loadingView = loadingView;
    this.scrollView = scrollView;
    this.userBalanceActionBar = userBalanceActionBar;
  }

  /**
   * Implemented by the subclass, which decides whether setting the value marks the bindings dirty.
   */
  public abstract void setViewModel(@Nullable TicketsLeaderboardViewModel viewModel);

  public abstract void setFragment(@Nullable LeaderboardFragment fragment);

  /**
   * Returns the model last passed to setViewModel, or null.
   */
  @Nullable
  public TicketsLeaderboardViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public LeaderboardFragment getFragment() {
    return mFragment;
  }

  /**
   * Delegates to the four-argument overload with DataBindingUtil's default component.
   */
  @NonNull
  public static LeaderboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload; inflateInternal inflates the leaderboard layout into root, attaching it
   * only when attachToRoot is true, and returns its generated binding.
   */
  @Deprecated
  @NonNull
  public static LeaderboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LeaderboardFragmentBinding>inflateInternal(inflater, R.layout.fragment_leaderboard, root, attachToRoot, component);
  }
}
