/*
 * ButterKnife binding for KeyboardInterceptActivity: the base binding fills inherited fields, then
 * R.id.root is looked up and may be null; unbind clears it before the inherited ones.
 */
package com.galvibex.android.app.ui.activity.base;

import android.view.View;

import androidx.annotation.UiThread;

import com.galvibex.android.app.solitaire.R;

public class KeyboardInterceptActivity_ViewBinding extends BaseActivity_ViewBinding {
  private KeyboardInterceptActivity target;

  @UiThread
  public KeyboardInterceptActivity_ViewBinding(KeyboardInterceptActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRootView = source.findViewById(R.id.root);
  }

  @Override
  public void unbind() {
    KeyboardInterceptActivity target = this.target;
    // A second unbind throws here, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;

    super.unbind();
  }
}
