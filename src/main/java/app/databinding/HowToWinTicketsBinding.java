/*
 * Base type for the how-to-win-tickets layout. It holds eight views fixed at construction,
 * including rootFrame, whose height the implementation sets from the fragment's Context. It also
 * holds a TicketsFragment variable that subclasses store through setViewModel. The static inflate
 * methods turn R.layout.fragment_how_to_win_tickets into a view tree and return its binding, and
 * the three-argument form passes the default DataBindingComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.fragment.TicketsFragment;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.DailyLeaderboardPanelView;
import com.galvibex.android.app.view.EarnMoreTicketsView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.TextViewWithImage;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.WeeklyDrawProgressPanelView;

public abstract class HowToWinTicketsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final DailyLeaderboardPanelView dailyLeaderboardPanel;

  @NonNull
  public final EarnMoreTicketsView earnMoreTickets;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextViewWithImage titleView;

  @NonNull
  public final UserBalanceActionBar userBalanceView;

  @NonNull
  public final WeeklyDrawProgressPanelView weeklyDrawPanel;

  /**
   * setViewModel writes this field, and it may be null. The implementation's executeBindings reads
   * it to get the Context used for rootFrame's height.
   */
  @Bindable
  protected TicketsFragment mViewModel;

  /**
   * Parameters are stored in the order given. The first one, named root, becomes rootFrame; it is
   * not the binding's root view, which the superclass takes from _root.
   */
  protected HowToWinTicketsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout root, NestedScrollView contentScroll, DailyLeaderboardPanelView dailyLeaderboardPanel,
      EarnMoreTicketsView earnMoreTickets, LoadingView loadingView, TextViewWithImage titleView,
      UserBalanceActionBar userBalanceView, WeeklyDrawProgressPanelView weeklyDrawPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootFrame = root;
    this.contentScroll = contentScroll;
    this.dailyLeaderboardPanel = dailyLeaderboardPanel;
    this.earnMoreTickets = earnMoreTickets;
    this.loadingView = loadingView;
    this.titleView = titleView;
    this.userBalanceView = userBalanceView;
    this.weeklyDrawPanel = weeklyDrawPanel;
  }

  public abstract void setViewModel(@Nullable TicketsFragment viewModel);

  @NonNull
  public static HowToWinTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the process-wide default component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HowToWinTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HowToWinTicketsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_how_to_win_tickets, root, attachToRoot, component);
  }
}
