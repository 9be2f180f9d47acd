/*
 * Shows a sign-up prompt whose wording depends on a Trigger, and lets a guest register with
 * Facebook or Google, or switch to the email login screen. create stores the trigger in the
 * arguments so onCreateView can restore it. setupViews then wires the buttons, registers the
 * Facebook callback, builds the Google client and installs a result listener on the host
 * AuthBaseActivity. Both sign-in paths end by handing a token to that activity together with the
 * shared loginCallback. The callback either saves the profile and JWT prefs and opens
 * HomeActivity, or reacts to the error code. loginType, token and googleUserId are written by the
 * sign-in handlers and read again by Continue and by loginCallback.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing.AuthBaseActivity
import com.galvibex.android.app.config.RemoteConfig
import app.log.Logger
import app.util.AppUtils
import app.util.FirebaseEvents
import app.util.AnalyticsEvents
import app.util.AnalyticsEvents2
import app.util.Toaster
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.response.LoginRpcResponse
import com.galvibex.android.app.common.AppLinks
import com.galvibex.android.app.exceptions.RpcClientException
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.LoginActivity
import com.galvibex.android.app.ui.activity.RegistrationForbiddenActivity
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import kotlinx.android.synthetic.main.fragment_dialog_sign_up.view.*

class SignUpDialog : BaseDialogFragment() {

    companion object Factory {
        private val TAG = AppUtils.simpleNameOf(SignUpDialog::class.java)

        enum class Trigger {
            DEFAULT,
            DAILY_REWARD,
            WITHDRAW,
            PURCHASE,
            UNLOCK_SECTION,
            SAVE_MONEY
        }

        /**
         * A null type falls back to DEFAULT. Only the trigger name goes into the arguments, so
         * after recreation the trigger is restored but the listener is not. For example,
         * create(null, cb) sets arguments "trigger" to "DEFAULT".
         */
        fun create(type: Trigger?, callback: SignUpDialog.DismissListener?): SignUpDialog {
            val dialog = SignUpDialog()
            dialog.trigger = type ?: Trigger.DEFAULT
            dialog.listener = callback
            dialog.arguments = Bundle().apply { putString("trigger", dialog.trigger.name) }

            return dialog
        }

        fun getTag() = TAG
    }

    // Records which sign-in path the user chose last. Continue and the analytics branch in
    // loginCallback both read it.
    enum class LoginType {
        FB,
        GOOGLE,
        EMAIL
    }

    // Assigned in onCreateView. Any handler that runs before that, or that touches views after
    // they are gone, depends on this assignment.
    lateinit var root: View
    private var callbackManager: CallbackManager? = null
    private var googleSignInClient: GoogleSignInClient? = null

    var listener: DismissListener? = null
    // Starts as EMAIL, and Continue sends nothing while it stays EMAIL.
    var loginType: LoginType = LoginType.EMAIL
        private set
    // Holds the Facebook access token or the Google ID token, matching loginType. It stays empty
    // until a sign-in succeeds.
    var token: String = ""
    private var googleUserId: String = ""
    // This DAILY_REWARD default only applies when the dialog is built without create and has no
    // "trigger" argument.
    var trigger: Factory.Trigger = Factory.Trigger.DAILY_REWARD

    override fun getLayoutResId(): Int = R.layout.fragment_dialog_sign_up

    override fun onInitViews() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        root = view!!

        // valueOf throws IllegalArgumentException if the stored name matches no Trigger constant.
        arguments?.getString("trigger")?.let { trigger = Factory.Trigger.valueOf(it) }
        // After recreation the listener is looked up again, parent fragment first, then activity.
        // It stays null if neither implements DismissListener.
        if (listener == null) listener = parentFragment as? DismissListener ?: activity as? DismissListener

        setupViews()

        return root
    }

    // Replaces the activity's result listener with a no-op, so results that arrive after the view
    // is destroyed never reach this dialog's views.
    override fun onDestroyView() {
        (activity as? AuthBaseActivity)?.resultListener = AuthBaseActivity.ActivityResultListener { _, _, _ -> }
        super.onDestroyView()
    }

    private fun setupViews() {
        root.fbBackground.setData(
            ButtonView.Companion.Type.BLUE,
            ButtonView.Companion.Size.DEFAULT,
            ButtonView.Companion.State.DEFAULT
        )

        root.googleBackground.setData(
            ButtonView.Companion.Type.WHITE,
            ButtonView.Companion.Size.DEFAULT,
            ButtonView.Companion.State.DEFAULT
        )

        // DEFAULT falls to else and keeps the layout's own text.
        when (trigger) {
            Factory.Trigger.DAILY_REWARD -> {
                root.title.text = requireContext().getString(R.string.text_don_t_lose_your_money_register_now)
                root.dialogTitle.setTitle(root.context.getString(R.string.text_save_your_money))
            }

            Factory.Trigger.WITHDRAW -> {
                root.title.text = requireContext().getString(R.string.text_register_to_withdraw)
                root.dialogTitle.setTitle(root.context.getString(R.string.text_save_your_money))
            }

            Factory.Trigger.PURCHASE -> {
                root.title.text = requireContext().getString(R.string.text_as_a_guest_you_could_lose_your_purchase)
                root.dialogTitle.setTitle(root.context.getString(R.string.text_register_your_account))
            }

            Factory.Trigger.UNLOCK_SECTION -> {
                root.title.text = requireContext().getString(R.string.text_register_to_win_real_cash)
                root.dialogTitle.setTitle(root.context.getString(R.string.text_unlock_section))
            }

            // SAVE_MONEY is the only trigger that sets the subtitle and shows the save-money
            // views.
            Factory.Trigger.SAVE_MONEY -> {
                root.title.text = requireContext().getString(R.string.text_don_t_lose_your_money)
                root.subtitle.text = requireContext().getString(R.string.text_register_now)
                root.dialogTitle.setTitle(root.context.getString(R.string.text_registration))

                root.saveMoneyImage.visibility = View.VISIBLE
                root.saveMoneyView.visibility = View.VISIBLE
            }

            else -> {}
        }

        root.closeBtn.setOnTouchListener(PressEffectListener(root.closeBtn, PressEffectListener.Type.BUTTON_SOLID))
        root.closeBtn.setOnClickListener(this::onCloseClicked)

        root.googleLogin.setOnClickListener(this::onGoogleClicked)
        root.facebookButtons.setOnClickListener(this::onFacebookClicked)

        root.continueBtn.setOnTouchListener(PressEffectListener(root.continueBtn, PressEffectListener.Type.BUTTON_SOLID))
        root.continueBtn.setOnClickListener(this::onContinueClicked)

        root.goBackBtn.setOnTouchListener(PressEffectListener(root.goBackBtn, PressEffectListener.Type.BUTTON_SOLID))
        root.goBackBtn.setOnClickListener(this::onGoBackClicked)
        root.login.setOnTouchListener(PressEffectListener(root.login, PressEffectListener.Type.BUTTON_SOLID))
        root.login.setOnClickListener(this::onLoginClicked)

        // The Facebook flow runs through fbLoginBtn. Clicking facebookButtons calls fbLogin, which
        // performs a click on fbLoginBtn.
        callbackManager = CallbackManager.Factory.create()
        root.fbLoginBtn.setReadPermissions(*AppLinks.loginScopes)
        root.fbLoginBtn.registerCallback(
            callbackManager!!,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val activity = activity

                    // The result is dropped when the dialog has no host or the host is not an
                    // AuthBaseActivity.
                    if (activity != null && activity is AuthBaseActivity) {
                        token = loginResult.accessToken.token
                        sendFacebookToken(token)
                    }
                }

                override fun onCancel() {
                }

                override fun onError(error: FacebookException) {
                    Toaster.showToast(AppUtils.getAppString(R.string.msg_unable_connect_fb))
                }
            })

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)

        val googleLastSignedUser = GoogleSignIn.getLastSignedInAccount(requireContext())
        // Signs out any account remembered from an earlier session, so the next sign-in intent
        // does not start with that account already signed in.
        if (googleLastSignedUser != null) googleSignInClient!!.signOut()

        (activity as AuthBaseActivity).resultListener = AuthBaseActivity.ActivityResultListener { requestCode, resultCode, data ->
            onGoogleActivityResult(requestCode, resultCode, data)
        }

        // A remote value of 1 hides the Facebook buttons. Any other value, including the default
        // 0, keeps them.
        if (RemoteConfig.getInt("fb_discontinued_flow", 0) == 1) {
            root.facebookButtons.visibility = View.GONE
        }

        if (AppUtils.isLoginHidden()) {
            root.orLayout.visibility = View.GONE
            root.login.visibility = View.GONE
        }
    }

    // Tells the listener before dismissing. Dismissing with state loss lets this work even after
    // the host has saved its state.
    private fun onCloseClicked(view: View?) {
        listener?.keepPlaying()
        dismissAllowingStateLoss()
    }

    private fun onGoogleClicked(view: View?) {
        loginType = LoginType.GOOGLE

        val signInIntent = googleSignInClient!!.signInIntent
        // Started from the activity, so the result arrives there and reaches
        // onGoogleActivityResult through resultListener. The code 24035 must match the check in
        // that method.
        requireActivity().startActivityForResult(signInIntent, 24035)
    }

    private fun onFacebookClicked(view: View?) {
        fbLogin()
    }

    // Clears both stored JWT tokens, then retries with the token from the last successful sign-in.
    // EMAIL returns without any request.
    private fun onContinueClicked(view: View?) {
        prefs.putString("pref_jwt_refresh_auth_token", "")
        prefs.putString("pref_jwt_auth_token", "")

        when (loginType) {
            LoginType.FB -> sendFacebookToken(token)
            LoginType.GOOGLE -> (activity as AuthBaseActivity).loginWithGoogle(token, googleUserId, loginCallback)
            LoginType.EMAIL -> return
        }
    }

    // Brings back the sign-up form that error code 1000 in loginCallback hid.
    private fun onGoBackClicked(view: View?) {
        root.lostProgressDialog.visibility = View.GONE
        root.signUpDialog.visibility = View.VISIBLE
    }

    private fun onLoginClicked(view: View?) {
        loginType = LoginType.EMAIL

        LoginActivity.start(requireActivity())
    }

    // Every activity result goes to the Facebook callbackManager first, which is how fbLoginBtn
    // receives its login result. Only request code 24035 is read as a Google sign-in.
    private fun onGoogleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 24035) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        }
    }

    // Shared by the Facebook, Google and Continue paths, so loginType decides which analytics
    // source is recorded.
    private val loginCallback = object : ApiManager.SimpleCallback<LoginRpcResponse>() {
        override fun onNext(response: LoginRpcResponse) {
            // Skips everything if the dialog is no longer attached, since requireContext below
            // would otherwise throw.
            if (!isAdded) {
                return
            }

            Logger.instance.info("Register via Facebook was successful")

            val profile = Profile(response.result!!.user)
            // The Handler uses the current thread's looper, so the logged-in user is set only
            // after onNext has returned.
            Handler().post { Profile.setLoggedInUser(profile) }

            if (context != null) FirebaseEvents.logRegistrationCompleted(context!!)

            // Level, experience and both JWT tokens are saved before HomeActivity starts. The
            // tokens require result and tokens to be non-null, or these lines throw.
            prefs.putInt("pref_user_level", profile.level)
            prefs.putInt("pref_user_exp", profile.experience)
            prefs.putString("pref_jwt_refresh_auth_token", response.result!!.tokens!!.refresh)
            prefs.putString("pref_jwt_auth_token", response.result!!.tokens!!.authenticate)

            // A new account records the referral and registration events and opens Home in
            // registration mode. An existing account only logs a login.
            if (profile.isNewRegistration) {
                AppUtils.saveReferral(prefs, response.result!!.referral, false)

                when (loginType) {
                    LoginType.FB -> {
                        AnalyticsEvents2.logSignUpComplete("facebook")
                        AnalyticsEvents.logRegistration(requireContext(), AnalyticsEvents.facebookSource)
                    }
                    LoginType.GOOGLE -> {
                        AnalyticsEvents2.logSignUpComplete("google")
                        AnalyticsEvents.logRegistration(requireContext(), AnalyticsEvents.googleSource)
                    }

                    LoginType.EMAIL -> {}
                }

                AnalyticsEvents2.logRegistrationComplete()
                HomeActivity.startFromRegistration(requireContext(), true)
            } else {
                AnalyticsEvents.logLogin(requireContext())
                HomeActivity.startFromRegistration(requireContext(), false)
            }

            // Finishes the host activity after Home has been started, so the dialog goes away with
            // it.
            activity?.finish()
        }

        // Without an RpcClientException code that is handled below, the user only sees a
        // network-error toast.
        override fun onError(throwable: Throwable) {
            Logger.instance.error("Unable to make register request")
            if (throwable is RpcClientException) {
                when (throwable.code) {
                    // Shows the lost-progress warning instead of the sign-up form
                    1000 -> {
                        root.lostProgressDialog.visibility = View.VISIBLE
                        root.signUpDialog.visibility = View.GONE
                    }
                    // Registration is forbidden for this user
                    1074 -> RegistrationForbiddenActivity.start(context ?: AppController.appContext)
                    else -> Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                }
            } else {
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        }
    }

    // getResult throws ApiException when sign-in failed or was cancelled. The exception is only
    // printed, so the dialog stays unchanged.
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            if (activity != null && activity is AuthBaseActivity && account != null) {
                // A missing ID or ID token becomes an empty string and is still sent to
                // loginWithGoogle.
                googleUserId = account.id ?: ""
                token = account.idToken ?: ""
                (activity as AuthBaseActivity).loginWithGoogle(token, googleUserId, loginCallback)
            }
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }

    // The host is cast without a check, so it must be an AuthBaseActivity or this throws
    // ClassCastException.
    private fun sendFacebookToken(token: String) {
        (activity as AuthBaseActivity).loginWithFacebook(token, loginCallback)
    }

    // Sets loginType before the flow starts, so loginCallback and Continue see FB.
    private fun fbLogin() {
        loginType = LoginType.FB
        AnalyticsEvents2.logSignUpOpen("facebook")

        try {
            // Logs out of any cached Facebook session first. A RuntimeException here is printed
            // and ignored, and the login click still goes ahead.
            LoginManager.getInstance().logOut()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        root.fbLoginBtn.performClick()
    }

    // Implemented by whoever hosts the dialog. keepPlaying is called only when the user closes the
    // dialog.
    interface DismissListener {
        fun keepPlaying()
    }
}
