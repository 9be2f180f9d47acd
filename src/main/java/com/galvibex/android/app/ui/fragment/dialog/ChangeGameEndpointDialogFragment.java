/*
 * Shows the current game endpoint, read from the "actual_game_endpoint" argument, and lets the
 * user reset it or enter a new one. The result goes to the hosting context through
 * GameEndpointSelectionListener, which onAttach sets and onDetach clears. An empty string is sent
 * for the default choice, and every button dismisses the dialog.
 */
package com.galvibex.android.app.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.ui.fragment.base.BaseDragDialogFragment;
import app.log.Logger;
import app.util.AppUtils;

public class ChangeGameEndpointDialogFragment extends BaseDragDialogFragment {

    public static final String TAG = AppUtils.simpleNameOf(ChangeGameEndpointDialogFragment.class);

    @BindView(R.id.buttonClose)
    View mButtonClose;
    @BindView(R.id.buttonDefault)
    View mButtonDefault;
    @BindView(R.id.editTextNewEndpoint)
    EditText mEditTextNewEndpoint;
    @BindView(R.id.buttonNew)
    View mButtonNew;
    @BindView(R.id.textActualEndpoint)
    TextView mTextActualEndpoint;


    /**
     * Null when the host does not implement the interface, or after detach, and checked on each
     * click.
     */
    private ChangeGameEndpointDialogFragment.GameEndpointSelectionListener listener;
    private final View.OnClickListener defaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // An empty string stands for the default endpoint.
                listener.onGameEndpointSelected("");
            }
            dismiss();
        }
    };
    private final View.OnClickListener newListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // A blank field also yields an empty string, so submitting nothing behaves like
                // the default button. For example, an empty field sends "" and "abc" sends "abc".
                String endpoint = TextUtils.isEmpty(mEditTextNewEndpoint.getText()) ? "" : mEditTextNewEndpoint.getText().toString();
                listener.onGameEndpointSelected(endpoint);
            }
            dismiss();
        }
    };

    private void setupListeners() {
        Bundle args = getArguments();
        // Reads the endpoint currently in use so it can be shown above the input field.
        String actualEndpoint = args.getString("actual_game_endpoint");
        mButtonClose.setOnClickListener(view -> onCloseClicked(view));

        mTextActualEndpoint.setText(actualEndpoint);
        mButtonDefault.setOnClickListener(defaultListener);
        mButtonNew.setOnClickListener(newListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ChangeGameEndpointDialogFragment.GameEndpointSelectionListener) context;
        } catch (ClassCastException e) {
            // Only logged, so the dialog still works, but selections are dropped.
            Logger.error("Activity must implement %s interface", ChangeGameEndpointDialogFragment.GameEndpointSelectionListener.class.getSimpleName());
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
        listener = null;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_change_game_endpoint;
    }

    @Override
    protected void onDismissAction() {
        // Uses a plain dismiss, unlike the endpoint dialog, so it is subject to the normal
        // state-saved check.
        dismiss();
    }

    public interface GameEndpointSelectionListener {
        /**
         * The argument carries the endpoint text, where empty means the default.
         */
        void onGameEndpointSelected(String isEnabled);
    }
}
