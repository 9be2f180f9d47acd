package com.galvibex.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.common.SharedPrefsHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialogs. A subclass names its layout through getLayoutId or getLayoutResId;
 * the base inflates it and, once the view exists, runs the set-up hooks, whichever of them the
 * subclass overrides, and binds the subclass's ButterKnife views. A back press goes to
 * onBackPressed, then onCloseRequested, which cancels a cancelable dialog (onCancel() runs) as the
 * platform would; onDismissAction runs once the dialog is dismissed.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public ApiNewService apiService;
    public SharedPrefsHelper prefsHelper;

    private Unbinder unbinder;

    /** The injected prefsHelper, under the names some dialogs use. */
    public SharedPrefsHelper getPrefs() {
        return prefsHelper;
    }

    public SharedPrefsHelper getSharedPrefs() {
        return prefsHelper;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((AppController) context.getApplicationContext()).getAppComponent().inject(this);
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return getLayoutId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onPrepare();
        onPrepareDialog();
        onInitDialog();
        setupDialog();
        onSetup();
        onInitViews();
        onViewsReady();
        onContentReady();
    }

    public void onPrepare() { }

    public void onPrepareDialog() { }

    public void onInitDialog() { }

    public void setupDialog() { }

    public void onSetup() { }

    public void onInitViews() { }

    public void onViewsReady() { }

    public void onContentReady() { }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                BaseDialogFragment.this.onBackPressed();
            }
        };
    }

    public void onBackPressed() {
        onCloseRequested();
    }

    public void onCloseRequested() {
        Dialog dialog = getDialog();
        if (dialog != null && isCancelable()) {
            dialog.cancel();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        onCancel();
    }

    public void onCancel() { }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismissAction();
    }

    protected void onDismissAction() { }

    public void closeDialog() {
        dismissAllowingStateLoss();
    }
}
