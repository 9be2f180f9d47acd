package com.galvibex.android.app.ui.fragment.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * BaseBottomDialogFragment binds no views of its own; subclass bindings extend this one.
 */
public class BaseBottomDialogFragment_ViewBinding implements Unbinder {

    @UiThread
    public BaseBottomDialogFragment_ViewBinding(BaseBottomDialogFragment target, View source) {
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
