/*
 * Shows a blocking dialog that offers to open the store or cancel, and it can neither be dragged
 * nor cancelled. The "close_activity" argument decides whether the host activity is finished when
 * the user leaves the dialog. The update button, the cancel button and onDismissAction all finish
 * the activity only when that flag is set, then dismiss.
 */
package com.galvibex.android.app.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.ui.fragment.base.BaseDragDialogFragment;

import app.util.AppUtils;

public class UnsupportedBattleDialogFragment extends BaseDragDialogFragment {
    public final static String TAG = AppUtils.simpleNameOf(UnsupportedBattleDialogFragment.class);

    @BindView(R.id.updateGameeBtn)
    TextView mUpdateGameeBtn;
    @BindView(R.id.cancelBtn)
    TextView mCancelBtn;

    /**
     * Replaced in onCreateView by the "close_activity" argument, and Bundle.getBoolean gives false
     * when that key is missing.
     */
    private boolean closeActivityOnDismiss = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        closeActivityOnDismiss = args.getBoolean("close_activity");
        // The dialog is locked so the user must use one of the two buttons.
        setDraggable(false);
        getDialog().setCancelable(false);


        setupButtons();
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_unsupported_battle;
    }

    private void setupButtons() {
        mUpdateGameeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity may already be gone, in which case only the dialog is dismissed.
                if (getActivity() != null) {
                    AppUtils.openSolitaireStore(getActivity());
                    if (closeActivityOnDismiss) {
                        getActivity().finish();
                    }
                }
                dismissAllowingStateLoss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeActivityOnDismiss && getActivity() != null) {
                    getActivity().finish();
                }
                dismissAllowingStateLoss();
            }
        });

    }

    @Override
    protected void onDismissAction() {
        // Applies the same finish rule as the cancel button when the base class triggers
        // dismissal.
        if (closeActivityOnDismiss && getActivity() != null) {
            getActivity().finish();
        }
        dismissAllowingStateLoss();
    }
}
