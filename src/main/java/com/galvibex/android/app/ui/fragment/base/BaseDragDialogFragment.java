/*
 * Base of dialogs whose card can be dragged away. `onCreateView` inflates the subclass's layout.
 * When the root is a `DraggingView`, it registers `onDismissAction` as that view's dragging
 * callback and keeps the view, so `setDraggable` can switch dragging on or off. Views stay bound
 * with ButterKnife until `onDestroyView`, which drops both the view reference and the binding.
 */
package com.galvibex.android.app.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galvibex.android.app.view.DraggingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A dialog whose layout has a DraggingView at its root: flinging the card away runs
 * onDismissAction, which the subclass defines.
 */
public abstract class BaseDragDialogFragment extends DialogFragment {

    private Unbinder unbinder;
    private DraggingView draggingView;

    protected abstract int getLayoutId();

    protected abstract void onDismissAction();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // A layout with any other root gets no callback, and `setDraggable` then has no effect.
        if (view instanceof DraggingView) {
            draggingView = (DraggingView) view;
            draggingView.setDraggingCallback(this::onDismissAction);
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /** Whether the card can be flung away. */
    public void setDraggable(boolean draggable) {
        if (draggingView != null) {
            draggingView.setDraggingEnabled(draggable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is dropped so the destroyed view is not held; a `setDraggable` call after
        // this point is ignored.
        draggingView = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
