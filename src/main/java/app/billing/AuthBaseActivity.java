/*
 * Base activity that supplies the API service, social login and request cleanup to its subclasses.
 * onCreate first injects dependencies through the application's component. When data checking is
 * on and a JWT token is stored, it starts the verification service if a sync is due, then passes
 * the activity and service to AppController setup. Subclasses queue Disposable requests with
 * addPendingRequest, and onStop disposes and empties that queue. Activity results are forwarded to
 * an optional listener.
 */
package app.billing;

import android.content.Intent;
import android.os.Bundle;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.R;
import com.galvibex.android.app.client.ApiManager;
import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.client.rpc.request.LoginUsingFacebookRpcRequest;
import com.galvibex.android.app.client.rpc.request.LoginUsingGoogleRpcRequest;
import com.galvibex.android.app.client.rpc.response.LoginRpcResponse;
import com.galvibex.android.app.model.RegistrationMetadata;
import com.galvibex.android.app.service.DataVerificationIntentService;
import com.galvibex.android.app.ui.activity.base.BaseActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import javax.inject.Inject;

import app.log.Logger;
import io.reactivex.disposables.Disposable;
import com.galvibex.android.app.common.SyncHelper;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.InAppMessageHandler;
import app.util.PrefsStore;
import app.util.Toaster;

public abstract class AuthBaseActivity extends BaseActivity {
    @Inject
    public ApiNewService apiService;
    /**
     * Holds requests queued by subclasses until the next onStop.
     */
    private final Queue<Disposable> pendingRequests = new LinkedList<>();
    public ActivityResultListener resultListener = null;
    private boolean syncEnabled = true;
    /**
     * Read only in onCreate, so a subclass must call setDataCheckEnabled before super.onCreate for
     * the change to count.
     */
    private boolean dataCheckEnabled = true;

    public interface ActivityResultListener {
        void onActivityResult(int i, int i2, Intent intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController app = (AppController) getApplication();
        // Injection runs before apiService is handed to setupActivity below.
        app.getAppComponent().inject(this);
        Logger.log("onCreate (dataCheck : %s)", new Object[]{Boolean.valueOf(this.dataCheckEnabled)});
        // A missing stored JWT token is treated as a logged-out user, and verification is skipped.
        if (!this.dataCheckEnabled || this.sharedPrefsHelper.getString("pref_jwt_auth_token") == null) {
            Logger.log("User is not logged in or data checking is disabled", new Object[0]);
        } else if (SyncHelper.isSyncNeeded(this.sharedPrefsHelper, "pref_data_verification_sync_date", 10)) {
            Logger.log("Data are being verified", new Object[0]);
            DataVerificationIntentService.startVerification(this);
        }
        AppController.Companion.setupActivity(this, this.apiService);
    }

    @Override
    protected void onResume() {
        super.onResume();
        InAppMessageHandler.register(this, getSupportFragmentManager());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing here stops results from queued requests being delivered after the activity
        // stops, and leaves the queue empty for the next start.
        cancelPendingRequests();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener is optional; when it is null, results go only to the superclass.
        if (this.resultListener != null) {
            this.resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected final boolean isSyncEnabled() {
        return this.syncEnabled;
    }

    /**
     * Has effect only before onCreate runs.
     */
    protected final void setDataCheckEnabled(boolean enabled) {
        this.dataCheckEnabled = enabled;
    }

    public final void loginWithFacebook(String fbAccessToken, ApiManager.SimpleCallback<LoginRpcResponse> callback) {
        Toaster.showToast(AppUtils.getAppString(R.string.text_connecting));
        // The referral code is sent only while it is unused, otherwise null. Attribution metadata
        // is built from the stored media_source and campaign values, which are null when absent.
        ApiManager.execute(this.apiService.login(new LoginUsingFacebookRpcRequest(fbAccessToken, PrefsStore.isReferralCodeUsed() ? null : PrefsStore.getReferralCode(), RegistrationMetadata.Companion.getInstance(AppPrefs.getString("media_source", null), AppPrefs.getString("campaign", null)))), callback);
    }

    /**
     * Builds the request like loginWithFacebook, but with the Google id and token.
     */
    public final void loginWithGoogle(String googleId, String googleToken, ApiManager.SimpleCallback<LoginRpcResponse> callback) {
        Toaster.showToast(AppUtils.getAppString(R.string.text_connecting));
        ApiManager.execute(this.apiService.login(new LoginUsingGoogleRpcRequest(googleId, googleToken, PrefsStore.isReferralCodeUsed() ? null : PrefsStore.getReferralCode(), RegistrationMetadata.Companion.getInstance(AppPrefs.getString("media_source", null), AppPrefs.getString("campaign", null)))), callback);
    }

    /**
     * Entries are not checked for duplicates or null; cancelPendingRequests handles both.
     */
    public final void addPendingRequest(Disposable request) {
        this.pendingRequests.add(request);
    }

    /**
     * Every entry is removed through the iterator, including null or already disposed ones, so the
     * loop never modifies the queue behind the iterator's back. For example, three queued entries
     * with one already disposed give two dispose calls and a final size of 0.
     */
    private void cancelPendingRequests() {
        Logger.log("Pending request before dispose: %s", new Object[]{Integer.valueOf(this.pendingRequests.size())});
        Iterator<Disposable> iterator = this.pendingRequests.iterator();
        while (iterator.hasNext()) {
            Disposable request = iterator.next();
            if (!(request == null || request.isDisposed())) {
                request.dispose();
                Logger.log("Request will be disposed", new Object[0]);
            }
            iterator.remove();
        }
        Logger.log("Pending request after dispose: %s", new Object[]{Integer.valueOf(this.pendingRequests.size())});
    }
}
