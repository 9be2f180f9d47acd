/*
 * Uses the Google Play services Credentials API to fetch a saved sign-in for the login screen and
 * to store one after sign-in. buildApiClient must run first, and its client is passed to
 * requestCredential and saveCredential, whose asynchronous results arrive in the two private
 * handlers. When a result needs the user to act, resolveCredentialStatus opens the system dialog
 * under request code 2 for a read or 3 for a save, and the outcome is delivered to the activity's
 * onActivityResult.
 */
package app.util;

import android.content.IntentSender;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.galvibex.android.app.model.Profile;
import com.galvibex.android.app.ui.activity.LoginActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.Objects;

import app.log.Logger;

public final class CredentialHelper {
    public static final String logTag = AppUtils.simpleNameOf(CredentialHelper.class);

    /**
     * The activity must implement both ConnectionCallbacks and OnConnectionFailedListener, or the
     * casts throw ClassCastException. Only one client per activity can hold auto-manage id 0, so
     * the previous client is released first; otherwise enableAutoManage throws
     * IllegalStateException.
     */
    public static GoogleApiClient buildApiClient(FragmentActivity activity, GoogleApiClient googleApiClient) {

        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(activity);
        }
        return new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) activity)
                .enableAutoManage(activity, 0, (GoogleApiClient.OnConnectionFailedListener) activity)
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    /**
     * On success the non-null credential goes to the callback, and RESOLUTION_REQUIRED asks the
     * user to choose; any other failure is dropped, and the callback is never called.
     */
    private static void onCredentialRequestResult(LoginActivity.CredentialCallback callback, FragmentActivity activity, CredentialRequestResult credentialRequestResult) {
        Status status = credentialRequestResult.getStatus();
        if (status.isSuccess()) {
            Credential credential = credentialRequestResult.getCredential();
            Objects.requireNonNull(credential);
            callback.onCredential(credential);
        } else if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
            resolveCredentialStatus(activity, status, 2);
        }
    }

    private static void onCredentialSaveResult(FragmentActivity activity, Status statusResult) {
        if (!statusResult.isSuccess()) {
            resolveCredentialStatus(activity, statusResult, 3);
        }
    }

    /**
     * Asks for stored passwords and for accounts of the three listed identity providers;
     * onCredentialRequestResult handles the answer later.
     */
    public static void requestCredential(FragmentActivity activity, GoogleApiClient googleApiClient,
                                         LoginActivity.CredentialCallback callback) {
        CredentialRequest credentialRequest = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setAccountTypes(IdentityProviders.FACEBOOK, IdentityProviders.TWITTER, IdentityProviders.GOOGLE)
                .build();

        Auth.CredentialsApi.request(googleApiClient, credentialRequest).setResultCallback(
                credentialRequestResult -> onCredentialRequestResult(callback, activity, credentialRequestResult)
        );
    }

    /**
     * A status that offers no resolution is ignored; if the dialog cannot be launched, the failure
     * is only logged.
     */
    private static void resolveCredentialStatus(FragmentActivity activity, Status status, int codeAuth) {
        if (!status.hasResolution()) {
            return;
        }

        try {
            status.startResolutionForResult(activity, codeAuth);
        } catch (IntentSender.SendIntentException e) {
            Logger.error("STATUS: Unsuccessful credential request.");
        }
    }

    /**
     * Returns without saving when the client is not connected, so a save attempted before the
     * connection completes is lost. A null profile photo leaves the picture URI unset.
     */
    public static void saveCredential(FragmentActivity activity, Profile profile, String email,
                                      String password, GoogleApiClient googleApiClient) {
        if (!googleApiClient.isConnected()) {
            return;
        }

        Credential credential = new Credential.Builder(email)
                .setPassword(password)
                .setProfilePictureUri(profile.getPhoto() != null ? Uri.parse(profile.getPhoto()) : null)
                .setName(profile.getFullName())
                .build();
        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(
                status -> onCredentialSaveResult(activity, status)
        );
    }

}
