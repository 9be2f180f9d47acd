/*
 * Connects the game screen layout to GameBinding by looking up its views once at construction and
 * handing them to the superclass, then accepting the two variables by data binding id. No
 * expressions are bound, so executeBindings only clears the dirty bits that invalidateAll sets.
 * The setters store the variables without marking anything dirty or requesting a rebind. The only
 * state shared between calls is mDirtyFlags, which is guarded by synchronizing on the instance.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;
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

public class GameBindingImpl extends GameBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is the root and slots 1 through
    // 10 are these views, which is why mapBindings is asked for 11 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gameToolbar, 1);
    sViewsWithIds.put(R.id.gameContentLayout, 2);
    sViewsWithIds.put(com.ironsource.sdk.mediation.R.id.webView, 3);
    sViewsWithIds.put(R.id.gameControllersView, 4);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.submitBtn, 5);
    sViewsWithIds.put(R.id.gameBottomDialogsView, 6);
    sViewsWithIds.put(R.id.gameCountDownView, 7);
    sViewsWithIds.put(R.id.gameMenuView, 8);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.gameDialogsView, 9);
    sViewsWithIds.put(R.id.repetitiveGameplaysRewardView, 10);
  }

  // views
  @NonNull
  private final FrameLayout rootLayout;

  public GameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree once and returns the views indexed as sViewsWithIds
    // places them; the private constructor then casts each slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private GameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: nothing here registers an observable, and the arguments follow the
    // superclass parameter order rather than slot order.
    super(bindingComponent, root, 0, (GameBottomDialogsView) bindings[6],
        (LinearLayout) bindings[2], (GameControllersView) bindings[4],
        (GameCountDownView) bindings[7], (GameDialogsView) bindings[9], (GameMenuView) bindings[8],
        (NewGameToolbarView) bindings[1], (RepetitiveGameplaysRewardView) bindings[10],
        (TextView) bindings[5], (GameWebView) bindings[3]);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    // setRootTag stores this binding on the root view so it can later be looked up from that view.
    setRootTag(root);
    // Schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the only bit this binding defines; assigning rather than OR-ing replaces the
      // all-ones start value.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero bit counts as pending, including the initial all-ones value before
      // invalidateAll runs.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // BR.fragment carries the GameUiState and BR.viewModel the GamePresenter; a value of another
    // type throws ClassCastException at the cast, and any other id returns false.
    if (BR.fragment == variableId) {
      setGameUiState((GameUiState) variable);
    } else if (BR.viewModel == variableId) {
      setGameModel((GamePresenter) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setGameUiState(@Nullable GameUiState GameUiState) {
    // Only stores the value; no dirty bit is set and no rebind is requested.
    this.mGameUiState = GameUiState;
  }

  public void setGameModel(@Nullable GamePresenter GameModel) {
    this.mGameModel = GameModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no registered observables there is no local field to handle, so every change is
    // reported as unhandled.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    // nothing is bound here; only the pending state is cleared
    synchronized (this) {
      // Zero makes hasPendingBindings return false until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  /* flag mapping
      flag 2 (0x4L): null
  flag mapping end*/
}
