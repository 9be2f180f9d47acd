/*
 * Ties ContestRulesActivity's mWebView field to the R.id.webView view when constructed, after the
 * base binding has bound its own views, and clears that field again in unbind.
 */
package com.galvibex.android.app.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galvibex.android.app.R;
import com.galvibex.android.app.ui.activity.base.BaseActivity_ViewBinding;

/**
 * Binds ContestRulesActivity's web view, and clears it again in unbind.
 */
public class ContestRulesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ContestRulesActivity target;

  @UiThread
  public ContestRulesActivity_ViewBinding(ContestRulesActivity target, View source) {
    super(target, source);
    this.target = target;
    // Throws if the layout has no view with this id or the view is not a WebView, and the string
    // names the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ContestRulesActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    // The base class's bindings are cleared only after this class's own field.
    super.unbind();
  }
}
