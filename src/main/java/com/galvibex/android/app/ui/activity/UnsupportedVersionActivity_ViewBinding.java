/*
 * Binds `UnsupportedVersionActivity`. After the base binds the shared views, the constructor sets
 * `mButtonDownload` to the view `btn_download` as a `TextView`. `unbind` clears that field first
 * and then the base's fields.
 */
package com.galvibex.android.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galvibex.android.app.R;
import com.galvibex.android.app.ui.activity.base.BaseActivity_ViewBinding;

/**
 * Binds UnsupportedVersionActivity's download button, and clears it again in unbind.
 */
public class UnsupportedVersionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UnsupportedVersionActivity target;

  @UiThread
  public UnsupportedVersionActivity_ViewBinding(UnsupportedVersionActivity target, View source) {
    super(target, source);
    this.target = target;
    // This is a required lookup: a missing `btn_download`, or one that is not a `TextView`, makes
    // binding throw instead of leaving the field null.
    target.mButtonDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'mButtonDownload'", TextView.class);
  }

  @Override
  public void unbind() {
    UnsupportedVersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared before the fields, so a second `unbind` fails at the check above.
    this.target = null;

    target.mButtonDownload = null;

    super.unbind();
  }
}
