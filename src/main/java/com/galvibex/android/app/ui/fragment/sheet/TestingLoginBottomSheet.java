/*
 * A bottom sheet of test sign-in shortcuts. Each click handler passes a fixed username and
 * password to the host's LoginListener, or asks the host to register a random user, and then
 * dismisses the sheet. The handlers are wired to layout views by
 * TestingLoginBottomSheet_ViewBinding. The listener is taken from the context in onAttach and
 * cleared in onDetach, so clicks reach the host only while the fragment is attached.
 */
package com.galvibex.android.app.ui.fragment.sheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.galvibex.android.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.galvibex.android.app.ui.fragment.base.BaseBottomDialogFragment;
import app.log.Logger;
import app.util.AppUtils;

public class TestingLoginBottomSheet extends BaseBottomDialogFragment {

    /**
     * Holds the attached context cast to LoginListener. It is null before onAttach, after
     * onDetach, and when the host does not implement the interface.
     */
    private TestingLoginBottomSheet.LoginListener listener;

    public static final String TAG = AppUtils.simpleNameOf(TestingLoginBottomSheet.class);

    /**
     * The host implements this. login receives the credentials chosen on the sheet, and
     * registerRandomUser serves the random-user button.
     */
    public interface LoginListener {
        void login(String username, String password);
        void registerRandomUser();
    }

    /**
     * Every handler below follows the same two steps: it notifies the listener first, then
     * dismisses.
     */
    @OnClick
    void holka() {
        listener.login("TesterOne", "PASSWORD_PLACEHOLDER_2");
        // dismissAllowingStateLoss still commits the dismissal if the host's state is already
        // saved, where a plain dismiss would throw. The cost is that the dismissal may not survive
        // a state restore.
        dismissAllowingStateLoss();
    }

    @OnClick
    void homeless() {
        listener.login("TesterTwo", "PASSWORD_PLACEHOLDER_3");
        dismissAllowingStateLoss();
    }

    @OnClick
    void klukluk() {
        listener.login("TesterThree", "PASSWORD_PLACEHOLDER_4");
        dismissAllowingStateLoss();
    }

    @OnClick
    void krutibrko() {
        listener.login("TesterFour", "PASSWORD_PLACEHOLDER_5");
        dismissAllowingStateLoss();
    }

    @OnClick
    void mnemonic() {
        listener.login("TesterFive", "PASSWORD_PLACEHOLDER_6");
        dismissAllowingStateLoss();
    }

    @OnClick
    void android() {
        listener.login("aa@aa.aa", "PASSWORD_PLACEHOLDER_1");
        dismissAllowingStateLoss();
    }

    @OnClick
    void androidMatch3() {
        listener.login("developer@mail.example", "PASSWORD_PLACEHOLDER_1");
        dismissAllowingStateLoss();
    }

    @OnClick
    void piculechlupata() {
        listener.login("TesterSix", "PASSWORD_PLACEHOLDER_7");
        dismissAllowingStateLoss();
    }

    @OnClick
    void onRegisterRandomUser() {
        listener.registerRandomUser();
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sheet_testing_login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only delegates, so the inflated view is whatever the base class produces from
        // getLayoutResId.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement LoginListener. On a mismatch only an error is logged and
            // listener stays null.
            listener = (TestingLoginBottomSheet.LoginListener) context;
        } catch (ClassCastException e) {
            Logger.error("Activity must implement %s interface", TestingLoginBottomSheet.LoginListener.class.getSimpleName());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the reference stops the fragment from keeping the detached activity reachable.
        listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the base class creates a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // hide the status bar
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return dialog;
    }
}
