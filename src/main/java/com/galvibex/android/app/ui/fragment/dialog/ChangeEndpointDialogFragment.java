/*
 * Shows the current API endpoint, read from the "actual_endpoint_new_api" argument, and lets the
 * user pick one of two fixed endpoints or enter a new one. Every choice goes to the hosting
 * context through EndpointSelectionListener. onAttach sets that listener and onDetach clears it.
 * Each button, including close, dismisses the dialog, and a click reports nothing if the host does
 * not implement the interface.
 */
package com.galvibex.android.app.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.ui.fragment.base.BaseDragDialogFragment;
import app.log.Logger;
import app.util.AppUtils;

public class ChangeEndpointDialogFragment extends BaseDragDialogFragment {

    public static final String TAG = AppUtils.simpleNameOf(ChangeEndpointDialogFragment.class);

    @BindView(R.id.buttonClose)
    View mButtonClose;
    @BindView(R.id.buttonDevel)
    View mButtonDevel;
    @BindView(R.id.buttonProduct)
    View mButtonProduct;
    @BindView(R.id.editTextNewEndpointNewApi)
    EditText mEditTextNewEndpointNewApi;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.buttonSetNew)
    TextView mButtonSetNew;
    @BindView(R.id.textActualEndpointNewApi)
    TextView mTextActualEndpointNewApi;
    /**
     * Null when the host context does not implement the interface, or after detach, so every click
     * checks it before reporting.
     */
    private ChangeEndpointDialogFragment.EndpointSelectionListener listener;
    /**
     * Reports a fixed endpoint string and closes the dialog whether or not a listener exists.
     */
    private final View.OnClickListener devLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onEndpointSelected("https://api-devel.service.example/");
            }
            dismiss();
        }
    };
    private final View.OnClickListener prodLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onEndpointSelected("https://api.service.example/");
            }
            dismiss();
        }
    };
    private final View.OnClickListener setNewListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // With the field left blank, the text shown as the current endpoint is sent back,
                // so pressing set without typing re-selects the current endpoint, while typed text
                // is sent as entered.
                String endpoint = TextUtils.isEmpty(mEditTextNewEndpointNewApi.getText()) ? mTextActualEndpointNewApi.getText().toString() : mEditTextNewEndpointNewApi.getText().toString();
                listener.onEndpointSelected(endpoint);
            }
            dismiss();
        }
    };

    private void setupListeners() {
        // Expects the arguments bundle to carry the current endpoint under
        // "actual_endpoint_new_api".
        Bundle args = getArguments();
        String actualEndpointNewApi = args.getString("actual_endpoint_new_api");

        mButtonClose.setOnClickListener(view -> onCloseClicked(view));
        mTextActualEndpointNewApi.setText(actualEndpointNewApi);
        mButtonDevel.setOnClickListener(devLinkListener);
        mButtonProduct.setOnClickListener(prodLinkListener);
        mButtonSetNew.setOnClickListener(setNewListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ChangeEndpointDialogFragment.EndpointSelectionListener) context;
        } catch (ClassCastException e) {
            // The cast failure is only logged, so the dialog still opens but its choices reach no
            // one.
            Logger.error("Activity must implement %s interface", ChangeEndpointDialogFragment.EndpointSelectionListener.class.getSimpleName());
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
        // Cleared so the dialog keeps no reference to a context it is no longer attached to.
        listener = null;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_change_endpoint;
    }

    @Override
    protected void onDismissAction() {
        // Dismisses even if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    public interface EndpointSelectionListener {
        /**
         * Receives the chosen endpoint text, either a fixed one, the typed one, or the current
         * one.
         */
        void onEndpointSelected(String endpointNewApi);
    }
}
