/*
 * Fills the update and cancel buttons of UnsupportedBattleDialogFragment, both cast to TextView,
 * from its layout. unbind() clears them, so the fragment keeps no views once its view is gone.
 */
package com.galvibex.android.app.ui.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvibex.android.app.R;

/**
 * What ButterKnife.bind runs for UnsupportedBattleDialogFragment: fills its @BindView fields from its layout;
 * unbind() clears them again.
 */
public class UnsupportedBattleDialogFragment_ViewBinding implements Unbinder {
  private UnsupportedBattleDialogFragment target;

  @UiThread
  public UnsupportedBattleDialogFragment_ViewBinding(UnsupportedBattleDialogFragment target, View source) {
    this.target = target;

    // Both lookups must succeed in the source view. A missing id or a non-TextView widget throws
    // IllegalStateException naming the field.
    target.mUpdateGameeBtn = Utils.findRequiredViewAsType(source, R.id.updateGameeBtn, "field 'mUpdateGameeBtn'", TextView.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'mCancelBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnsupportedBattleDialogFragment target = this.target;
    // A repeated unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateGameeBtn = null;
    target.mCancelBtn = null;
  }
}
