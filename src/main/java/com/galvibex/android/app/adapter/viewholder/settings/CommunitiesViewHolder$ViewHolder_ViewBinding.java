/*
 * Connects a view holder to its layout: the constructor finds the RecyclerView with id list inside
 * the item view and stores it in the holder's list field.
 */
package com.galvibex.android.app.adapter.viewholder.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvibex.android.app.solitaire.R;

public class CommunitiesViewHolder$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public CommunitiesViewHolder$ViewHolder_ViewBinding(CommunitiesViewHolder.ViewHolder target, View source) {
    // Butterknife reports an error naming "field 'list'" if the view is absent or is not a
    // RecyclerView.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
