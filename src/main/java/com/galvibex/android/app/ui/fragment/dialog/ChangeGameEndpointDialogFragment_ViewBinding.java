/*
 * Fills the five view fields of ChangeGameEndpointDialogFragment from its layout and clears them
 * on unbind(). The constructor and unbind() must name the same fields. A field set in one but not
 * cleared in the other keeps its view alive after the fragment's view is destroyed.
 */
package com.galvibex.android.app.ui.fragment.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvibex.android.app.R;

/**
 * What ButterKnife.bind runs for ChangeGameEndpointDialogFragment: fills its @BindView fields from its layout;
 * unbind() clears them again.
 */
public class ChangeGameEndpointDialogFragment_ViewBinding implements Unbinder {
  private ChangeGameEndpointDialogFragment target;

  @UiThread
  public ChangeGameEndpointDialogFragment_ViewBinding(ChangeGameEndpointDialogFragment target, View source) {
    this.target = target;

    // The close, default and new buttons are bound as plain View with no cast. The edit text and
    // the endpoint label are cast, and a widget of another class there throws
    // IllegalStateException.
    target.mButtonClose = Utils.findRequiredView(source, R.id.buttonClose, "field 'mButtonClose'");
    target.mButtonDefault = Utils.findRequiredView(source, R.id.buttonDefault, "field 'mButtonDefault'");
    target.mEditTextNewEndpoint = Utils.findRequiredViewAsType(source, R.id.editTextNewEndpoint, "field 'mEditTextNewEndpoint'", EditText.class);
    target.mButtonNew = Utils.findRequiredView(source, R.id.buttonNew, "field 'mButtonNew'");
    target.mTextActualEndpoint = Utils.findRequiredViewAsType(source, R.id.textActualEndpoint, "field 'mTextActualEndpoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeGameEndpointDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonClose = null;
    target.mButtonDefault = null;
    target.mEditTextNewEndpoint = null;
    target.mButtonNew = null;
    target.mTextActualEndpoint = null;
  }
}
