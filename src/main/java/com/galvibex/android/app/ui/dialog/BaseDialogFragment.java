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

/**
 * Base of the app's dialogs. A subclass names its layout through getLayoutId or getLayoutResId;
 * the base inflates it and, once the view exists, runs the set-up hooks, whichever of them the
 * subclass overrides. A back press goes to onBackPressed, then onCloseRequested, which cancels a
 * cancelable dialog (onCancel() runs) as the platform would.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public ApiNewService apiService;
    public SharedPrefsHelper prefsHelper;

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
        return inflater.inflate(getLayoutResId(), container, false);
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

    public void closeDialog() {
        dismissAllowingStateLoss();
    }
}
