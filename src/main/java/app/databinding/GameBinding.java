/*
 * Holds typed references to the ten views of the game screen, plus two bindable variables, a
 * GameUiState and a GamePresenter, for a concrete subclass to fill. The constructor takes each
 * view in a fixed parameter order and stores it in the public field of the same name. The
 * superclass constructor receives the binding component, the root view and the number of observed
 * local fields. It declares no setters or inflate helpers of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.view.game.GameBottomDialogsView;
import com.galvibex.android.app.view.game.GameControllersView;
import com.galvibex.android.app.view.game.GameCountDownView;
import com.galvibex.android.app.view.game.GameDialogsView;
import com.galvibex.android.app.view.game.GameMenuView;
import com.galvibex.android.app.view.game.GameWebView;
import com.galvibex.android.app.view.game.RepetitiveGameplaysRewardView;
import com.galvibex.android.app.view.game.game_toolbar.NewGameToolbarView;

import app.fragment.GameUiState;
import app.viewmodel.GamePresenter;

public abstract class GameBinding extends ViewDataBinding {
  @NonNull
  public final GameBottomDialogsView bottomDialogsView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final GameControllersView controllersView;

  @NonNull
  public final GameCountDownView countDownView;

  @NonNull
  public final GameDialogsView dialogsView;

  @NonNull
  public final GameMenuView menuView;

  @NonNull
  public final NewGameToolbarView toolbarView;

  @NonNull
  public final RepetitiveGameplaysRewardView rewardView;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final GameWebView webView;

  /**
   * Written by the subclass setters; nothing in this class reads it.
   */
  @Bindable
  protected GameUiState mGameUiState;

  @Bindable
  protected GamePresenter mGameModel;

  /**
   * _localFieldCount is passed through unchanged; GameBindingImpl passes 0 because it observes no
   * fields.
   */
  protected GameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GameBottomDialogsView bottomDialogsView, LinearLayout contentLayout,
      GameControllersView controllersView, GameCountDownView countDownView,
      GameDialogsView dialogsView, GameMenuView menuView, NewGameToolbarView toolbarView,
      RepetitiveGameplaysRewardView rewardView, TextView submitButton, GameWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDialogsView = bottomDialogsView;
    this.contentLayout = contentLayout;
    this.controllersView = controllersView;
    this.countDownView = countDownView;
    this.dialogsView = dialogsView;
    this.menuView = menuView;
    this.toolbarView = toolbarView;
    this.rewardView = rewardView;
    this.submitButton = submitButton;
    this.webView = webView;
  }

}
