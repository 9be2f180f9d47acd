/*
 * Declares the abstract binding for the squad screen, holding its balance bar, panels, buttons,
 * texts, loading indicator, divider and scroll container, plus a bindable SquadInviteFragment. The
 * static inflate methods inflate R.layout.fragment_squad through ViewDataBinding.inflateInternal
 * and return the binding created for it. A concrete subclass supplies setViewModel and the binding
 * pass.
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
import com.galvibex.android.app.view.FriendsPanelView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;

import app.fragment.SquadInviteFragment;

public abstract class SquadFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView balanceText;

  @NonNull
  public final UserBalanceActionBar balanceActionBar;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FriendsPanelView friendsPanel;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ButtonView inviteButton;

  @NonNull
  public final LoadingView loadingIndicator;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View rootDivider;

  @NonNull
  public final ImageView infoBtn;

  @Bindable
  protected SquadInviteFragment viewModel;

  /**
   * The parameters come in a different order from the fields and are matched by name when stored,
   * except as noted below. Callers must pass views in this parameter order.
   */
  protected SquadFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View rootDivider, TextView balanceText, LinearLayout buttonsLayout,
      NestedScrollView scrollContainer, TextView emptyText, FriendsPanelView friendsPanel,
      ImageView avatarImage, ButtonView inviteButton, LoadingView loadingIndicator,
      FrameLayout contentFrame, TextView statusText, LinearLayout footerLayout, TextView titleText,
      UserBalanceActionBar balanceActionBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceText = balanceText;
    this.balanceActionBar = balanceActionBar;
    this.buttonsLayout = buttonsLayout;
    this.contentFrame = contentFrame;
    this.emptyText = emptyText;
    this.friendsPanel = friendsPanel;
    this.footerLayout = footerLayout;
    this.inviteButton = inviteButton;
    this.loadingIndicator = loadingIndicator;
    this.scrollContainer = scrollContainer;
    this.statusText = statusText;
    this.titleText = titleText;
    this.rootDivider = rootDivider;
    // The view passed as avatarImage is the one kept as infoBtn.
    this.infoBtn = avatarImage;
  }

  /**
   * Left to the concrete subclass, which decides how a new fragment is stored and when it rebinds.
   */
  public abstract void setViewModel(@Nullable SquadInviteFragment viewModel);

  /**
   * Uses the default binding component from DataBindingUtil, so callers need not pass one.
   * attachToRoot has the usual LayoutInflater meaning of adding the inflated view to root.
   */
  @NonNull
  public static SquadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that takes an explicit component. The cast holds only if the layout's binding class
   * extends SquadFragmentBinding.
   */
  @Deprecated
  @NonNull
  public static SquadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SquadFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_squad, root, attachToRoot, component);
  }
}
