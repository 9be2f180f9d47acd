/*
 * Holds typed references to the views of the battle screen layout, together with two bindable
 * variables, a BattleFragment and a BattleViewModel, that a concrete subclass binds into those
 * views. Callers get an instance through inflate, which inflates fragment_battle and casts the
 * result to this type. A subclass passes each view in through the constructor and implements the
 * two setters. The getters only return the stored variables, so they read null until a setter has
 * run.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.battle.BattleControllersView;
import com.galvibex.android.app.view.battle.battle_dialog.BattleBottomDialogsView;
import com.galvibex.android.app.view.battle.battle_dialog.BattleDialogsView;
import com.galvibex.android.app.view.battle.battle_leaderboard.BattleLeaderboardView;
import com.galvibex.android.app.view.battle.battle_toolbar.BattleToolbarView;
import com.galvibex.android.app.view.game.GameWebView;

import app.fragment.BattleFragment;
import app.viewmodel.BattleViewModel;

public abstract class BattleBinding extends ViewDataBinding {
  @NonNull
  public final BattleBottomDialogsView bottomDialogsView;

  @NonNull
  public final BattleControllersView controllersView;

  @NonNull
  public final BattleDialogsView dialogsView;

  @NonNull
  public final BattleLeaderboardView leaderboardView;

  @NonNull
  public final BattleToolbarView toolbarView;

  @NonNull
  public final LinearLayout gameContentLayout;

  @NonNull
  public final GameWebView webView;

  /**
   * Written only by the subclass setters; this class reads it back through getBattleState and
   * nothing else.
   */
  @Bindable
  protected BattleFragment battleState;

  @Bindable
  protected BattleViewModel battleModel;

  /**
   * Stores each view as given; the contentLayout argument is exposed under the name
   * gameContentLayout.
   */
  protected BattleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BattleBottomDialogsView bottomDialogsView, BattleControllersView controllersView,
      BattleDialogsView dialogsView, BattleLeaderboardView leaderboardView,
      BattleToolbarView toolbarView, LinearLayout contentLayout, GameWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDialogsView = bottomDialogsView;
    this.controllersView = controllersView;
    this.dialogsView = dialogsView;
    this.leaderboardView = leaderboardView;
    this.toolbarView = toolbarView;
    this.gameContentLayout = contentLayout;
    this.webView = webView;
  }

  public abstract void setBattleState(@Nullable BattleFragment battleState);

  public abstract void setBattleModel(@Nullable BattleViewModel battleModel);

  @Nullable
  public BattleFragment getBattleState() {
    return battleState;
  }

  @Nullable
  public BattleViewModel getBattleModel() {
    return battleModel;
  }

  /**
   * Uses DataBindingUtil's process-wide default component, then behaves exactly like the
   * four-argument form.
   */
  @NonNull
  public static BattleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BattleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates fragment_battle into root, attaching it only when attachToParent is
    // true, and returns that layout's binding; the cast holds only if that binding is this class.
    return (BattleBinding)ViewDataBinding.<BattleBinding>inflateInternal(inflater, R.layout.fragment_battle, root, attachToParent, component);
  }
}
