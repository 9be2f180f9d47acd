/*
 * Binds RecyclerFragment's optional view fields by looking up ids in the inflated root view, and
 * clears them again on unbind. The constructor fills the fields, and unbind is the single matching
 * teardown.
 */
package com.galvibex.android.app.ui.fragment.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvibex.android.app.solitaire.R;

public class RecyclerFragment_ViewBinding implements Unbinder {
    private RecyclerFragment target;

    @UiThread
    public RecyclerFragment_ViewBinding(RecyclerFragment target, View source) {
        this.target = target;

        // findViewById returns null when the id is absent, which is why the target fields are
        // @Nullable.
        target.mRecyclerView = source.findViewById(R.id.list);
        target.mLoading = source.findViewById(com.galvibex.android.app.R.id.loading);
        target.mEmpty = source.findViewById(com.galvibex.android.app.R.id.text_empty);
        target.mError = source.findViewById(com.galvibex.android.app.R.id.text_error);
        target.mOffline = source.findViewById(com.galvibex.android.app.R.id.text_offline);
        target.mButtonErrorReload = source.findViewById(com.galvibex.android.app.R.id.btn_error_reload);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecyclerFragment target = this.target;
        // Unbinding is allowed once, and a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target reference before nulling the fields lets the fragment and its views
        // be released.
        this.target = null;

        target.mRecyclerView = null;
        target.mLoading = null;
        target.mEmpty = null;
        target.mError = null;
        target.mOffline = null;
        target.mButtonErrorReload = null;
    }
}
