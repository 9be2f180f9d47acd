/*
 * Asks the user to confirm logging out. A confirmation is reported to the hosting context through
 * LogoutConfirmListener, which is set in onAttach and cleared in onDetach. Both buttons close the
 * dialog even if the host's state is already saved.
 */
package com.galvibex.android.app.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galvibex.android.app.R;

import com.galvibex.android.app.ui.dialog.BaseDialogFragment;

import app.util.AppUtils;
import app.util.DebugLog;

public class LogoutDialogFragment extends BaseDialogFragment {
    public static final String TAG = AppUtils.simpleNameOf(LogoutDialogFragment.class);

    @BindView(R.id.btnLogout)
    TextView mBtnLogout;

    @BindView(R.id.btnCancel)
    TextView mBtnCancel;

    /**
     * Null when the host does not implement LogoutConfirmListener, in which case logout clicks
     * only close the dialog.
     */
    private LogoutDialogFragment.LogoutConfirmListener listener;

    private void setupListeners() {
        mBtnCancel.setOnClickListener(view -> onCancelClicked(view));
        mBtnLogout.setOnClickListener(view -> onLogoutClicked(view));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (LogoutDialogFragment.LogoutConfirmListener) context;
        } catch (ClassCastException e) {
            // A missing interface is logged as a warning rather than thrown, so the dialog still
            // opens.
            DebugLog.logWarning(TAG, String.format("Activity must implement %s interface", AppUtils.simpleNameOf(LogoutDialogFragment.LogoutConfirmListener.class)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setupListeners();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released so the detached host is not referenced.
        listener = null;
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void onLogoutClicked(View view) {
        // The host is notified before the dialog closes, so it acts while the dialog is still
        // attached.
        if (listener != null) {
            listener.onLogoutConfirmed();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_logout;
    }

    @Override
    protected void onDismissAction() {
        //nothing. When closed, is closed.
    }

    public interface LogoutConfirmListener {
        void onLogoutConfirmed();
    }
}
