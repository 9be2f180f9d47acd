/*
 * Fills the two buttons of LogoutDialogFragment from its layout and clears them on unbind(). Both
 * buttons are cast to TextView.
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
 * What ButterKnife.bind runs for LogoutDialogFragment: fills its @BindView fields from its layout;
 * unbind() clears them again.
 */
public class LogoutDialogFragment_ViewBinding implements Unbinder {
  private LogoutDialogFragment target;

  @UiThread
  public LogoutDialogFragment_ViewBinding(LogoutDialogFragment target, View source) {
    this.target = target;

    // A missing id, or a widget that is not a TextView, throws IllegalStateException here with the
    // quoted field name in the message.
    target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.btnLogout, "field 'mBtnLogout'", TextView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutDialogFragment target = this.target;
    // Calling unbind() twice throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLogout = null;
    target.mBtnCancel = null;
  }
}
