/*
 * Binds the seven view fields of ChangeEndpointDialogFragment from its inflated layout, and clears
 * them again on unbind(). The constructor looks up each id in the source view and writes the
 * result straight into the fragment's fields. unbind() drops the target and every field, so the
 * fragment holds no views after its view is gone.
 */
package com.galvibex.android.app.ui.fragment.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvibex.android.app.R;

/**
 * What ButterKnife.bind runs for ChangeEndpointDialogFragment: fills its @BindView fields from its layout;
 * unbind() clears them again.
 */
public class ChangeEndpointDialogFragment_ViewBinding implements Unbinder {
  private ChangeEndpointDialogFragment target;

  @UiThread
  public ChangeEndpointDialogFragment_ViewBinding(ChangeEndpointDialogFragment target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException, naming the quoted field, when the id is not
    // in the layout. A layout without one of these ids therefore fails here, not later through a
    // null field.
    target.mButtonClose = Utils.findRequiredView(source, R.id.buttonClose, "field 'mButtonClose'");
    target.mButtonDevel = Utils.findRequiredView(source, R.id.buttonDevel, "field 'mButtonDevel'");
    target.mButtonProduct = Utils.findRequiredView(source, R.id.buttonProduct, "field 'mButtonProduct'");
    // The AsType lookups also cast the view, so a widget of another class under this id throws
    // here as well.
    target.mEditTextNewEndpointNewApi = Utils.findRequiredViewAsType(source, R.id.editTextNewEndpointNewApi, "field 'mEditTextNewEndpointNewApi'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mButtonSetNew = Utils.findRequiredViewAsType(source, R.id.buttonSetNew, "field 'mButtonSetNew'", TextView.class);
    target.mTextActualEndpointNewApi = Utils.findRequiredViewAsType(source, R.id.textActualEndpointNewApi, "field 'mTextActualEndpointNewApi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEndpointDialogFragment target = this.target;
    // A second unbind() throws. Nulling target before the fields is what marks the binding as
    // spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonClose = null;
    target.mButtonDevel = null;
    target.mButtonProduct = null;
    target.mEditTextNewEndpointNewApi = null;
    target.mProgressBar = null;
    target.mButtonSetNew = null;
    target.mTextActualEndpointNewApi = null;
  }
}
