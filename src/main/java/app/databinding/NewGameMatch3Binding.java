/*
 * Base type for the match-3 game layout. It holds six views fixed at construction and two
 * variables, a GameUiState in mViewModel and a GamePresenter in mDialogsState, each written by an
 * abstract setter and read back by a getter. NewGameMatch3BindingImpl fills the views from its
 * lookup array and routes BR.fragment to setViewModel and BR.viewModel to setDialogsState. The
 * static inflate methods turn R.layout.fragment_new_game_match3 into a view tree and return its
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.fragment.GameUiState;
import app.viewmodel.GamePresenter;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.game.GameWebView;
import com.galvibex.android.app.view.game.Match3GameDialogsView;
import com.galvibex.android.app.view.game.Match3GameToolbarView;

public abstract class NewGameMatch3Binding extends ViewDataBinding {
  /**
   * Declared as a plain View, so a view of any type at that slot fits the cast.
   */
  @NonNull
  public final View buyingOverlay;

  @NonNull
  public final LinearLayout gameContentLayout;

  @NonNull
  public final Match3GameDialogsView gameDialogsView;

  @NonNull
  public final Match3GameToolbarView gameToolbar;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final GameWebView webView;

  @Bindable
  protected GameUiState mViewModel;

  @Bindable
  protected GamePresenter mDialogsState;

  /**
   * Each parameter is stored into the field of the same name, in the order given.
   */
  protected NewGameMatch3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      View buyingOverlay, LinearLayout gameContentLayout, Match3GameDialogsView gameDialogsView,
      Match3GameToolbarView gameToolbar, TextView submitBtn, GameWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyingOverlay = buyingOverlay;
    this.gameContentLayout = gameContentLayout;
    this.gameDialogsView = gameDialogsView;
    this.gameToolbar = gameToolbar;
    this.submitBtn = submitBtn;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable GameUiState viewModel);

  public abstract void setDialogsState(@Nullable GamePresenter dialogsState);

  @Nullable
  public GameUiState getViewModel() {
    return mViewModel;
  }

  @Nullable
  public GamePresenter getDialogsState() {
    return mDialogsState;
  }

  @NonNull
  public static NewGameMatch3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewGameMatch3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (NewGameMatch3Binding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_game_match3, root, attachToRoot, component);
  }
}
