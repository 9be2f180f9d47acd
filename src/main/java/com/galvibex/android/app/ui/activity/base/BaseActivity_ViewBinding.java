package com.galvibex.android.app.ui.activity.base;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.galvibex.android.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills BaseActivity's optional view fields (the progress bar and the window root); the bindings
 * of its subclasses extend this one. unbind() nulls them again.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findOptionalViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mWindowRoot = source.findViewById(R.id.windowRoot);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mWindowRoot = null;
  }
}
