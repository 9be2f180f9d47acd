/*
 * ButterKnife binding for RecyclerActivity: after the base binding runs, the constructor resolves
 * five optional views by id. findOptionalViewAsType gives null for a missing id and otherwise
 * casts to RecyclerView, ProgressBar or TextView; the error layout uses plain findViewById. unbind
 * drops the target, nulls these fields and lets the base binding clear the inherited ones.
 */
package com.galvibex.android.app.ui.activity.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.galvibex.android.app.solitaire.R;

public class RecyclerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecyclerActivity target;

  @UiThread
  public RecyclerActivity_ViewBinding(RecyclerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoading = Utils.findOptionalViewAsType(source, com.galvibex.android.app.R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mEmpty = Utils.findOptionalViewAsType(source, com.galvibex.android.app.R.id.text_empty, "field 'mEmpty'", TextView.class);
    target.mLayoutError = source.findViewById(com.galvibex.android.app.R.id.text_error);
    target.mOffline = Utils.findOptionalViewAsType(source, com.galvibex.android.app.R.id.text_offline, "field 'mOffline'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerActivity target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoading = null;
    target.mEmpty = null;
    target.mLayoutError = null;
    target.mOffline = null;

    super.unbind();
  }
}
