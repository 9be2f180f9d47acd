/*
 * Binds the one switch of the row to the view holder and releases it again.
 */
package com.galvibex.android.app.model.section.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvibex.android.app.R;

/**
 * What ButterKnife.bind runs for SoundItem.ViewHolder: fills its switch from the row; unbind()
 * clears it again.
 */
public class SoundItem$ViewHolder_ViewBinding implements Unbinder {
  private SoundItem.ViewHolder target;

  @UiThread
  public SoundItem$ViewHolder_ViewBinding(SoundItem.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the row has no view with this id or that view is not a
    // SwitchCompat; the quoted field name goes into that error message.
    target.buttonSwitch = Utils.findRequiredViewAsType(source, R.id.adapter_row_switch_item_switch_button, "field 'buttonSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundItem.ViewHolder target = this.target;
    // A second unbind() throws instead of passing silently; the target is dropped before its field
    // is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSwitch = null;
  }
}
