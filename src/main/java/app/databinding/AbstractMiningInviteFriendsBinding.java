/*
 * Holds the views of the mining-team screen as final fields, which a generated subclass sets once
 * by calling the constructor with the views it found. Callers get an instance from either inflate
 * method. Both inflate fragment_mining_team, and DataBindingUtil's mapper builds the concrete
 * subclass for that layout. The view fields can be read as soon as inflate returns, and
 * setFragment is left to the subclass.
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
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.mining.MiningFriendsPanelView;

import app.fragment.MiningFriendsFragment;

/**
 * Base of the binding of fragment_mining_team (MiningInviteFriendsBinding): the views found by id,
 * passed in the generated constructor's order under the names MiningFriendsFragment uses, and the
 * fragment variable.
 */
public abstract class AbstractMiningInviteFriendsBinding extends ViewDataBinding {
  /**
   * Every view field is final and non-null, so once the constructor has run, code can read them
   * without null checks but cannot replace a view.
   */
  @NonNull
  public final TextView activeMinersText;

  @NonNull
  public final ImageView rateImage;

  @NonNull
  public final TextView speedCapText;

  @NonNull
  public final TextView totalIncreaseText;

  @NonNull
  public final ImageView totalCurrencyIcon;

  @NonNull
  public final NestedScrollView contentLayout;

  @NonNull
  public final MiningFriendsPanelView friendsPanel;

  @NonNull
  public final TextView speedIncreaseText;

  @NonNull
  public final ImageView speedCurrencyIcon;

  @NonNull
  public final ImageView infoBtn;

  @NonNull
  public final ButtonView inviteBtn;

  @NonNull
  public final LinearLayout friendsTitle;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final LinearLayout maxRateReached;

  @NonNull
  public final FrameLayout noFriendsLayout;

  @NonNull
  public final TextView ticketsRewardText;

  @NonNull
  public final LinearLayout shareBtn;

  @NonNull
  public final TextView shareUrlText;

  @NonNull
  public final FrameLayout shareUrlLayout;

  @NonNull
  public final UserBalanceActionBar balanceActionBar;

  @Bindable
  protected MiningFriendsFragment viewModel;

  /**
   * The twenty views arrive in the order the subclass passes them. Several share a type (TextView,
   * ImageView, LinearLayout, FrameLayout), so swapping two of the same type still compiles but
   * wires the wrong view, and this list and the subclass's call must change together.
   */
  protected AbstractMiningInviteFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activeMinersText,
      ImageView rateImage,
      TextView speedCapText,
      TextView totalIncreaseText,
      ImageView totalCurrencyIcon,
      NestedScrollView contentLayout,
      MiningFriendsPanelView friendsPanel,
      TextView speedIncreaseText,
      ImageView speedCurrencyIcon,
      ImageView infoBtn,
      ButtonView inviteBtn,
      LinearLayout friendsTitle,
      LoadingView loadingView,
      LinearLayout maxRateReached,
      FrameLayout noFriendsLayout,
      TextView ticketsRewardText,
      LinearLayout shareBtn,
      TextView shareUrlText,
      FrameLayout shareUrlLayout,
      UserBalanceActionBar balanceActionBar) {
    // Java requires the base constructor first; _localFieldCount tells ViewDataBinding how many
    // observable local fields it must track.
    super(_bindingComponent, _root, _localFieldCount);
    this.activeMinersText = activeMinersText;
    this.rateImage = rateImage;
    this.speedCapText = speedCapText;
    this.totalIncreaseText = totalIncreaseText;
    this.totalCurrencyIcon = totalCurrencyIcon;
    this.contentLayout = contentLayout;
    this.friendsPanel = friendsPanel;
    this.speedIncreaseText = speedIncreaseText;
    this.speedCurrencyIcon = speedCurrencyIcon;
    this.infoBtn = infoBtn;
    this.inviteBtn = inviteBtn;
    this.friendsTitle = friendsTitle;
    this.loadingView = loadingView;
    this.maxRateReached = maxRateReached;
    this.noFriendsLayout = noFriendsLayout;
    this.ticketsRewardText = ticketsRewardText;
    this.shareBtn = shareBtn;
    this.shareUrlText = shareUrlText;
    this.shareUrlLayout = shareUrlLayout;
    this.balanceActionBar = balanceActionBar;
  }

  /**
   * Left to the generated subclass; the annotation allows a null fragment.
   */
  public abstract void setFragment(@Nullable MiningFriendsFragment fragment);

  @NonNull
  public static AbstractMiningInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which stays null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AbstractMiningInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and casts the binding it gets
    // back; with attachToRoot false, root only supplies layout params and the view is not added to
    // it.
    return ViewDataBinding.<AbstractMiningInviteFriendsBinding>inflateInternal(inflater, R.layout.fragment_mining_team, root, attachToRoot, component);
  }
}
