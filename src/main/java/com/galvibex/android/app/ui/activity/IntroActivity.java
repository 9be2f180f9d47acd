/*
 * Shows the entry screen where a user either signs up, plays as a guest or (through
 * TestingLoginBottomSheet) logs in or registers a throwaway account. onCreate wipes any previous
 * user data, logs the user out of the Facebook SDK and records analytics, and initViews sizes the
 * bottom panel once layout is known. Each login or registration goes through ApiManager with a
 * callback that stores the returned profile and tokens in sharedPrefsHelper, then opens
 * HomeActivity and finishes this screen. On failure the callback hides the progress bar and shows
 * a toast or the registration-forbidden screen.
 */
package com.galvibex.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.galvibex.android.app.R;
import com.galvibex.android.app.client.ApiManager;
import com.galvibex.android.app.client.rpc.request.LoginUsingPasswordRpcRequest;
import com.galvibex.android.app.client.rpc.request.RegisterAnonymousUserRpcRequest;
import com.galvibex.android.app.client.rpc.request.RegisterUsingPasswordRpcRequest;
import com.galvibex.android.app.client.rpc.response.LoginRpcResponse;
import com.galvibex.android.app.exceptions.RpcClientException;
import com.galvibex.android.app.model.Profile;
import com.galvibex.android.app.model.RegistrationMetadata;
import com.galvibex.android.app.ui.fragment.sheet.TestingLoginBottomSheet;
import com.galvibex.android.app.view.BottomSheetListView;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.touch_listener.PressEffectListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.adapter.ColoredTextAdapter;
import app.billing.AuthBaseActivity;
import app.dialog.SignUpDialog;
import app.log.Logger;
import app.util.AnalyticsEvents;
import app.util.AnalyticsEvents2;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.FirebaseEvents;
import app.util.PrefsStore;
import app.util.Toaster;

import io.reactivex.disposables.Disposable;

import java.security.SecureRandom;
import java.util.Random;

public class IntroActivity extends AuthBaseActivity implements TestingLoginBottomSheet.LoginListener {

    private static final String LOG_TAG = AppUtils.getLogTag(IntroActivity.class);

    @BindView(R.id.root_layout)
    RelativeLayout mRootLayout;

    @BindView(R.id.backgroundImage)
    ImageView backgroundImage;

    @BindView(R.id.layout_bottom)
    LinearLayout mBottomLayout;

    @BindView(R.id.btn_sign_up)
    ButtonView mSignUp;

    @BindView(R.id.btn_play_as_guest)
    ButtonView mPlayAsGuestButton;

    @BindView(R.id.termsOfUse)
    TextView mTermOfUse;

    @BindView(R.id.progressLayout)
    FrameLayout progressLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_intro;
    }

    /**
     * CLEAR_TOP and CLEAR_TASK are set so that returning here, for example after logout, drops the
     * screens stacked above this one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Attaches press effects and the terms handler, tints the progress spinner, and queues a
     * one-shot width adjustment of the bottom panel.
     */
    private void initViews() {
        mPlayAsGuestButton.setOnTouchListener(new PressEffectListener(mPlayAsGuestButton, PressEffectListener.Type.BUTTON));
        mSignUp.setOnTouchListener(new PressEffectListener(mSignUp, PressEffectListener.Type.BUTTON));
        // mProgressBar comes from the base activity; MULTIPLY blends its indeterminate drawable
        // with the primary color.
        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.primary), PorterDuff.Mode.MULTIPLY);
        mTermOfUse.setOnClickListener(this::showTermsDialog);
        mBottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero width means the panel has not been measured yet, so the listener stays
                // registered and waits for a later layout pass.
                if (mBottomLayout.getWidth() == 0) {
                    return;
                }
                // Removing the listener before changing the layout keeps requestLayout from
                // triggering this adjustment again.
                mBottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Cap the width on wide screens, add side padding on narrow ones
                if (AppUtils.pxToDp(mBottomLayout.getWidth()) > 424) {
                    // For example, a panel 600dp wide is set to exactly 424dp.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
                    layoutParams.width = AppUtils.dpToPx(424);
                    mBottomLayout.setLayoutParams(layoutParams);
                    mBottomLayout.requestLayout();
                } else if (AppUtils.pxToDp(mBottomLayout.getWidth()) <= 360) {
                    // For example, a 360dp panel gets 12dp of padding on each side, while widths
                    // from 361dp to 424dp are left unchanged.
                    mBottomLayout.setPadding(AppUtils.dpToPx(12), 0, AppUtils.dpToPx(12), 0);
                    mBottomLayout.requestLayout();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // User data is cleared before anything else, so a stale session cannot survive a return to
        // this screen.
        AppUtils.clearUserData(sharedPrefsHelper, this);
        initViews();
        AppUtils.ensureDeviceId(sharedPrefsHelper);
        FirebaseEvents.logLoginScreenShown(this);
        // The flag is written right after the event is logged, so the first-launch event fires
        // only once per install.
        if (!sharedPrefsHelper.getBoolean("pref_app_first_launch")) {
            Logger.debug("First App Launched event logged");
            AnalyticsEvents2.logAppFirstLaunch();
            AppPrefs.putBoolean("pref_app_first_launch", true);
        }
        // A RuntimeException from the Facebook SDK logout is caught and printed, so the intro
        // screen still opens.
        try {
            LoginManager.getInstance().logOut();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @OnClick
    void openSignUpDialog() {
        // Both factory arguments are null, so the dialog opens with no prefilled data.
        SignUpDialog.Factory.create(null, null)
                .show(getSupportFragmentManager(), SignUpDialog.Factory.getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick
    void progressLayoutClicked() {}

    /**
     * Called by TestingLoginBottomSheet through LoginListener; the credentials are passed on
     * unchanged.
     */
    @Override
    public void login(String email, String password) {
        loginWithPassword(email, password);
    }

    @Override
    public void registerRandomUser() {
        registerUser(false);
    }

    private void loginWithPassword(String email, String password) {
        // On success, builds a Profile from the response user, saves level, experience and both
        // JWT tokens, then replaces this screen with HomeActivity.
        ApiManager.execute(apiService.loginUsingPassword(new LoginUsingPasswordRpcRequest(email, password)),
                new ApiManager.SimpleCallback<LoginRpcResponse>() {
                    @Override
                    public void onNext(LoginRpcResponse response) {
                        Profile profile = new Profile(response.getResult().getUser());
                        // The logged-in user is set through a posted Handler message, so it runs
                        // after this onNext returns, on the thread whose Looper the Handler was
                        // created on.
                        new Handler().post(() -> updateLoggedInUser(profile));
                        sharedPrefsHelper.putInt("pref_user_level", profile.getLevel());
                        sharedPrefsHelper.putInt("pref_user_exp", profile.getExperience());
                        sharedPrefsHelper.putString("pref_jwt_refresh_auth_token", response.getResult().getTokens().getRefresh());
                        sharedPrefsHelper.putString("pref_jwt_auth_token", response.getResult().getTokens().getAuthenticate());
                        // false is passed here and true after registration, so HomeActivity can
                        // tell a login from a new account.
                        HomeActivity.Companion.start(IntroActivity.this, false);
                        finish();
                    }

                    private static void updateLoggedInUser(Profile profile) {
                        Profile.setLoggedInUser(profile);
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.error("Unable to register");
                        hideProgressBar();
                        Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error));
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is handed to the base activity's pending requests.
                        addPendingRequest(disposable);
                    }
                });
    }

    private void registerUser(final boolean anonymous) {
        // anonymous true builds a guest request; false builds a password request filled with
        // random strings.
        ApiManager.execute(apiService.register(anonymous ?
                    new RegisterAnonymousUserRpcRequest(PrefsStore.isReferralCodeUsed() ? null : PrefsStore.getReferralCode(),
                            RegistrationMetadata.Companion.getInstance(AppPrefs.getString("media_source", null),
                                    AppPrefs.getString("campaign", null))) :
                    new RegisterUsingPasswordRpcRequest(generateRandomString() + "@" + generateRandomString() + "." + generateRandomString(),
                            generateRandomString(), generateRandomString(), generateRandomString(),
                            null, null, null,
                            RegistrationMetadata.Companion.getInstance(AppPrefs.getString("media_source", null),
                                    AppPrefs.getString("campaign", null)))),
                new ApiManager.SimpleCallback<LoginRpcResponse>() {
                    @Override
                    public void onNext(LoginRpcResponse response) {
                        // The guest-login event is logged only for anonymous registrations.
                        if (anonymous) {
                            FirebaseEvents.logGuestLoginCompleted(IntroActivity.this);
                        }
                        Profile profile = new Profile(response.getResult().getUser());
                        Profile.setLoggedInUser(profile);
                        new Handler().post(() -> updateLoggedInUser(profile));
                        sharedPrefsHelper.putInt("pref_user_level", profile.getLevel());
                        sharedPrefsHelper.putInt("pref_user_exp", profile.getExperience());
                        // Stores the referral returned by the server before the registration
                        // analytics event and the tokens are saved.
                        AppUtils.saveReferral(sharedPrefsHelper, response.getResult().getReferral(), true);
                        AnalyticsEvents.logger.logRegistration(IntroActivity.this, AnalyticsEvents.logger.getEmailSource());
                        sharedPrefsHelper.putString("pref_jwt_refresh_auth_token", response.getResult().getTokens().getRefresh());
                        sharedPrefsHelper.putString("pref_jwt_auth_token", response.getResult().getTokens().getAuthenticate());
                        HomeActivity.Companion.start(IntroActivity.this, true);
                        finish();
                    }

                    private static void updateLoggedInUser(Profile profile) {
                        Profile.setLoggedInUser(profile);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Error code 1074 from the RPC client opens RegistrationForbiddenActivity
                        // instead of the network-error toast.
                        if (error instanceof RpcClientException && ((RpcClientException) error).getCode() == 1074) {
                            RegistrationForbiddenActivity.start(IntroActivity.this);
                        } else {
                            Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error));
                        }
                        Logger.error("Unable to register");
                        // The progress bar is hidden on both error branches.
                        hideProgressBar();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addPendingRequest(disposable);
                    }
                });
    }

    @OnClick
    void playAsGuest() {
        registerUser(true);
    }

    /**
     * Returns ten lowercase ASCII letters, each picked independently with SecureRandom.
     */
    protected String generateRandomString() {
        StringBuilder uuid = new StringBuilder();
        String templates = "abcdefghijklmnopqrstuvwxyz";
        Random rnd = new SecureRandom();
        while (uuid.length() < 10) {
            // nextFloat is in [0, 1), so the index is always between 0 and 25; for example 0.5f
            // times 26 gives 13, which is 'n'.
            int index = (int) (rnd.nextFloat() * templates.length());
            uuid.append(templates.charAt(index));
        }
        return uuid.toString();
    }

    @OnClick
    void onLogoClick() {
    }

    /**
     * Opens a bottom sheet listing terms of use and privacy policy, in the order
     * onBottomSheetItemClicked relies on.
     */
    private void showTermsDialog(View view) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_view);
        String[] values = new String[]{getString(R.string.text_terms_of_use), getString(R.string.text_privacy_policy)};
        BottomSheetListView listView = dialog.findViewById(R.id.listViewBtmSheet);
        ColoredTextAdapter mAdapter = new ColoredTextAdapter(this, values);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> onBottomSheetItemClicked(dialog, parent, view1, position, id));
        dialog.show();
    }

    private void onBottomSheetItemClicked(BottomSheetDialog dialog, AdapterView parent, View view, int position, long id) {
        // The positions match the order of the values array in showTermsDialog, so reordering one
        // requires reordering the other.
        switch (position) {
            case 0:
                TermsOfUseActivity.start(this);
                break;
            case 1:
                PrivacyPolicyActivity.start(this);
                break;
        }
        // The sheet is dismissed after every click, including any position the switch does not
        // handle.
        dialog.dismiss();
    }
}
