/*
 * Signs a player in with e-mail and password. The login button hands `login` the trimmed e-mail
 * and the password as typed, and `login` sends one RPC through `ApiManager`. A successful response
 * sets the returned user as the logged-in profile and saves both tokens in shared preferences;
 * home then opens and this screen finishes. A failure only shows a toast. The request's disposable
 * goes to `addPendingRequest` as soon as the call subscribes.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.billing.AuthBaseActivity
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.LoginUsingPasswordRpcRequest
import com.galvibex.android.app.client.rpc.response.LoginRpcResponse
import com.galvibex.android.app.exceptions.RpcClientException
import com.galvibex.android.app.model.Profile
import com.google.android.gms.auth.api.credentials.Credential
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_login.*

/**
 * Log-in with e-mail and password, opened from the sign-up dialog. On success the tokens are
 * stored and home opens; "forgot password" opens the reset screen with the e-mail typed so far.
 */
class LoginActivity : AuthBaseActivity() {

    /**
     * Receives a credential saved on the device (CredentialHelper.requestCredential).
     */
    interface CredentialCallback {
        fun onCredential(credential: Credential)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun getLayoutResId() = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the e-mail is trimmed, so spaces around it never reach the server, while the
        // password is sent exactly as entered.
        btnLogin.setOnClickListener { login(email.text.toString().trim(), password.text.toString()) }
        forgotPassword.setOnClickListener { ForgotPasswordActivity.start(this, email.text.toString().trim()) }
    }

    private fun login(email: String, password: String) {
        ApiManager.execute(apiService.loginUsingPassword(LoginUsingPasswordRpcRequest(email, password)),
            object : ApiManager.SimpleCallback<LoginRpcResponse>() {
                override fun onNext(response: LoginRpcResponse) {
                    // `result!!` and, below, `tokens!!` throw a `NullPointerException` if the
                    // response lacks them, so a successful call must carry both.
                    val result = response.result!!
                    Profile.setLoggedInUser(Profile(result.user))
                    // The refresh token and the auth token are stored under separate keys. The
                    // profile is set first, so home opens with the user and both tokens already in
                    // place.
                    sharedPrefsHelper.putString("pref_jwt_refresh_auth_token", result.tokens!!.refresh)
                    sharedPrefsHelper.putString("pref_jwt_auth_token", result.tokens!!.authenticate)
                    HomeActivity.start(this@LoginActivity, false)
                    finish()
                }

                // -32001: no account with this e-mail and password.
                override fun onError(e: Throwable) {
                    // Any other failure falls back to the generic network message, whether it is a
                    // different RPC code or not an `RpcClientException` at all.
                    val wrongAccount = e is RpcClientException && e.code == -32001
                    Toaster.showToast(getString(if (wrongAccount) R.string.msg_invalid_account else R.string.msg_network_error))
                }

                override fun onSubscribe(d: Disposable) {
                    addPendingRequest(d)
                }
            })
    }
}
