/*
 * ButterKnife binding for ListActivity: after the base binding fills inherited fields, the
 * constructor looks up six optional views. findOptionalViewAsType gives null for a missing id and
 * otherwise casts the view to the named type, naming the field if the cast fails; plain
 * findViewById fields accept any View. unbind nulls those six fields and then calls super.unbind.
 */
package com.galvibex.android.app.ui.activity.base;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galvibex.android.app.solitaire.R;

public class ListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ListActivity target;

  @UiThread
  public ListActivity_ViewBinding(ListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mList = Utils.findOptionalViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mLoading = Utils.findOptionalViewAsType(source, com.galvibex.android.app.R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mError = source.findViewById(com.galvibex.android.app.R.id.text_error);
    target.mEmpty = source.findViewById(com.galvibex.android.app.R.id.text_empty);
    target.mOffline = Utils.findOptionalViewAsType(source, com.galvibex.android.app.R.id.text_offline, "field 'mOffline'", TextView.class);
    target.mButtonErrorReload = source.findViewById(com.galvibex.android.app.R.id.btn_error_reload);
  }

  @Override
  public void unbind() {
    ListActivity target = this.target;
    // target is cleared before the fields are reset, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mLoading = null;
    target.mError = null;
    target.mEmpty = null;
    target.mOffline = null;
    target.mButtonErrorReload = null;

    super.unbind();
  }
}
