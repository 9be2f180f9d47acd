/*
 * Holds the view holder between bind and unbind: the constructor looks up five views of the row by
 * id, and unbind() must run exactly once, clearing them so the holder keeps no views.
 */
package com.galvibex.android.app.model.section.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvibex.android.app.R;

/**
 * What ButterKnife.bind runs for VerifyEmailItem.ViewHolder: fills its views from the row;
 * unbind() clears them again.
 */
public class VerifyEmailItem$ViewHolder_ViewBinding implements Unbinder {
  private VerifyEmailItem.ViewHolder target;

  @UiThread
  public VerifyEmailItem$ViewHolder_ViewBinding(VerifyEmailItem.ViewHolder target, View source) {
    this.target = target;

    // layoutRoot is kept as a plain View, so no type check is made, though a missing id still
    // throws.
    target.layoutRoot = Utils.findRequiredView(source, R.id.adapter_row_connect_item_root, "field 'layoutRoot'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.adapter_row_connect_item_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.adapter_row_connect_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.adapter_row_connect_item_subtitle, "field 'subtitle'", TextView.class);
    // buttonConnect is only checked as a TextView, so the layout may use any TextView subclass
    // there, a Button included.
    target.buttonConnect = Utils.findRequiredViewAsType(source, R.id.adapter_row_connect_item_button, "field 'buttonConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyEmailItem.ViewHolder target = this.target;
    // Calling unbind() twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.icon = null;
    target.title = null;
    target.subtitle = null;
    target.buttonConnect = null;
  }
}
