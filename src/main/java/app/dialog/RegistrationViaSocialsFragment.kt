/*
 * Lets a user sign up or log in through Facebook or Google, then passes the token it gets to the
 * hosting AuthBaseActivity, which makes the server login and reports back through one shared
 * callback. setupButtons wires the views and sets up both sign-in flows. It also installs a result
 * listener on the activity so sign-in results come back here. The chosen provider is kept in
 * loginType and the token in accessToken, so the continue button can resend the same login later.
 * On success the callback stores the profile and tokens and opens HomeActivity; on error it
 * switches panels or shows a toast. The host must be an AuthBaseActivity, since several paths cast
 * it without a check.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.response.LoginRpcResponse
import com.galvibex.android.app.common.AppLinks
import com.galvibex.android.app.exceptions.RpcClientException
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.RegistrationForbiddenActivity
import com.galvibex.android.app.view.button.ButtonBackgroundView
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

import app.billing.AuthBaseActivity

import com.galvibex.android.app.config.RemoteConfig

import app.log.Logger

import app.event.LogoutRequest

import app.util.AnalyticsEvents
import app.util.AnalyticsEvents2
import app.util.AppUtils
import app.util.Toaster

class RegistrationViaSocialsFragment : BaseDialogFragment() {

    companion object {
        val TAG = AppUtils.simpleNameOf(RegistrationViaSocialsFragment::class.java)

        /**
         * The fragment carries no argument bundle; all of its state is built in onCreateView.
         */
        fun newInstance(): RegistrationViaSocialsFragment {
            val fragment = RegistrationViaSocialsFragment()
            return fragment
        }
    }

    override fun getLayoutResId() = R.layout.fragment_dialog_registration_via_socials

    /**
     * Sets loginType first so that loginCallback and onContinueClick take the Facebook branch. It
     * then clicks the hidden LoginButton, whose permissions and callback were registered in
     * setupButtons.
     */
    private fun startFacebookLogin() {
        loginType = LoginType.FB
        AnalyticsEvents2.logSignUpOpen("facebook")

        // clear any previous Facebook session before logging in
        try {
            LoginManager.getInstance().logOut()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        rootView.findViewById<LoginButton>(R.id.fbLoginBtn).performClick()
    }

    /**
     * getResult rethrows a failed sign-in as ApiException, which is caught below. On success the
     * id and token are stored, and the activity logs in with Google through loginCallback. A null
     * account or a non-AuthBaseActivity host does nothing.
     */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)

            account?.let {
                if (activity != null && activity is AuthBaseActivity) {
                    googleUserId = account.id ?: ""
                    // Keeping both values in fields lets onContinueClick resend the same Google
                    // login later.
                    accessToken = if (account.idToken != null) account.idToken!! else ""

                    (activity as AuthBaseActivity).loginWithGoogle(accessToken, googleUserId, loginCallback)
                }
            }
        } catch (e: ApiException) {
            // A failed sign-in only prints the stack trace, and the user sees no message.
            e.printStackTrace()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // UI
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    val cachedViews: MutableMap<Int, View> = mutableMapOf()

    /**
     * Set in onCreateView. Every view lookup in this class goes through it, so it must not be read
     * earlier.
     */
    lateinit var rootView: View

    override fun onViewsReady() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        // The dialog cannot be closed by back or by an outside tap, so only its buttons lead away
        // from it.
        isCancelable = false
        setupButtons()
        return rootView
    }

    private fun setupButtons() {
        rootView.findViewById<ButtonBackgroundView>(R.id.fbBackground).setData(ButtonView.Companion.Type.BLUE, ButtonView.Companion.Size.DEFAULT, ButtonView.Companion.State.DEFAULT)
        rootView.findViewById<ButtonBackgroundView>(R.id.googleBackground).setData(ButtonView.Companion.Type.WHITE, ButtonView.Companion.Size.DEFAULT, ButtonView.Companion.State.DEFAULT)

        // Each button gets a PressEffectListener for touch feedback and a method reference for its
        // action.
        rootView.findViewById<CardView>(R.id.googleLogin).setOnClickListener(::onGoogleLoginClick)

        rootView.findViewById<FrameLayout>(R.id.facebookButtons).setOnClickListener(::onFacebookButtonClick)

        rootView.findViewById<ButtonView>(R.id.continueBtn).setOnTouchListener(PressEffectListener(rootView.findViewById<ButtonView>(R.id.continueBtn), PressEffectListener.Type.BUTTON_SOLID))
        rootView.findViewById<ButtonView>(R.id.continueBtn).setOnClickListener(::onContinueClick)

        rootView.findViewById<TextView>(R.id.goBackBtn).setOnTouchListener(PressEffectListener(rootView.findViewById<TextView>(R.id.goBackBtn), PressEffectListener.Type.BUTTON_SOLID))
        rootView.findViewById<TextView>(R.id.goBackBtn).setOnClickListener(::onGoBackClick)

        rootView.findViewById<TextView>(R.id.logoutBtn).setOnTouchListener(PressEffectListener(rootView.findViewById<TextView>(R.id.logoutBtn), PressEffectListener.Type.BUTTON_SOLID))
        rootView.findViewById<TextView>(R.id.logoutBtn).setOnClickListener(::onLogoutClick)

        // Facebook login init
        callbackManager = CallbackManager.Factory.create()
        // AppLinks.loginScopes is spread as varargs into the read permissions the Facebook login
        // asks for.
        rootView.findViewById<LoginButton>(R.id.fbLoginBtn).setReadPermissions(*AppLinks.loginScopes)
        // The !! relies on callbackManager being created on the line above. The same manager
        // receives forwarded activity results in the listener below.
        rootView.findViewById<LoginButton>(R.id.fbLoginBtn).registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                if (activity != null && activity is AuthBaseActivity) {
                    // The token is kept in a field so that onContinueClick can send it again.
                    accessToken = loginResult.accessToken.token
                    loginWithToken(accessToken)
                }
            }

            // A cancelled login changes nothing; loginType stays FB.
            override fun onCancel() {}

            override fun onError(exception: FacebookException) {
                Toaster.showToast(AppUtils.getAppString(R.string.msg_unable_connect_fb))
            }
        })

        // Google login init
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
        // requireActivity throws if the fragment is not attached.
        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
        if (GoogleSignIn.getLastSignedInAccount(requireContext()) != null) {
            // start from a signed-out Google account
            googleSignInClient!!.signOut()
        }

        // forward activity results to the Facebook and Google sign-in flows
        (activity as AuthBaseActivity).resultListener = AuthBaseActivity.ActivityResultListener { requestCode: Int, resultCode: Int, intent: Intent? ->
            callbackManager?.onActivityResult(requestCode, resultCode, intent)

            // 24035 is the same request code that onGoogleLoginClick passes to
            // startActivityForResult, so the two must change together. Every result also goes to
            // callbackManager first.
            if (requestCode == 24035) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
                handleGoogleSignInResult(task)
            }
        }

        // The remote value 1 hides the Facebook group; the default 0 keeps it visible.
        if (RemoteConfig.getInt("fb_discontinued_flow", 0) == 1) {
            rootView.findViewById<FrameLayout>(R.id.facebookButtons).visibility = View.GONE
        }
    }

    fun clearCachedViews() {
        cachedViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the map here keeps no views from the destroyed hierarchy.
        clearCachedViews()
    }

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // Misc
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    private var callbackManager: CallbackManager? = null
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Defaults to FB and can only be set inside this class. loginCallback reads it to choose
     * analytics events, and onContinueClick reads it to choose the provider.
     */
    var loginType = LoginType.FB
        private set

    /**
     * Holds whichever provider's token arrived last, and stays empty until a sign-in succeeds.
     */
    var accessToken = ""
    private var googleUserId = ""

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // Callbacks
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    private fun loginWithToken(accessToken: String) {
        (activity as AuthBaseActivity).loginWithFacebook(accessToken, loginCallback)
    }

    /**
     * One callback serves the Facebook, Google and continue paths. It tells the providers apart
     * only through loginType.
     */
    private val loginCallback = object : ApiManager.SimpleCallback<LoginRpcResponse>() {

        override fun onNext(loginRpcResponse: LoginRpcResponse) {
            // The response can arrive after the fragment is detached, and requireContext below
            // would then throw.
            if (!isAdded) {
                return
            }

            Logger.info("Register via Facebook was successful")
            // result and its user are asserted non-null, so a response without them throws here.
            val profile = Profile(loginRpcResponse.result!!.user)
            // The post defers setLoggedInUser until onNext returns, so it runs after the
            // HomeActivity start and finish calls below.
            Handler().post { Profile.setLoggedInUser(profile) }
            sharedPrefs.putInt("pref_user_level", profile.level)
            sharedPrefs.putInt("pref_user_exp", profile.experience)

            // These are the same two keys that onContinueClick empties before a retry.
            sharedPrefs.putString("pref_jwt_refresh_auth_token", loginRpcResponse.result!!.tokens!!.refresh)
            sharedPrefs.putString("pref_jwt_auth_token", loginRpcResponse.result!!.tokens!!.authenticate)

            // A new account saves its referral, logs the provider's sign-up events and opens home
            // with true. An existing account logs a login and opens home with false.
            if (profile.isNewRegistration) {
                AppUtils.saveReferral(sharedPrefs, loginRpcResponse.result!!.referral, false)
                when (loginType) {
                    LoginType.FB -> {
                        AnalyticsEvents2.logSignUpComplete("facebook")
                        AnalyticsEvents.logger.logRegistration(requireContext(), AnalyticsEvents.logger.facebookSource)
                    }

                    LoginType.GOOGLE -> {
                        AnalyticsEvents2.logSignUpComplete("google")
                        AnalyticsEvents.logger.logRegistration(requireContext(), AnalyticsEvents.logger.googleSource)
                    }
                }

                AnalyticsEvents2.logRegistrationComplete()

                HomeActivity.startFromRegistration(requireContext(), true)
            } else {
                AnalyticsEvents.logger.logLogin(requireContext())

                HomeActivity.startFromRegistration(requireContext(), false)
            }

            // The hosting activity is closed after home is started.
            activity?.finish()
        }

        override fun onError(throwable: Throwable) {
            Logger.error("Unable to make register request")
            if (throwable is RpcClientException) {
                when (throwable.code.toInt()) {
                    1000 -> {
                        // Code 1000 swaps the sign-up panel for lostProgressDialog, and
                        // onGoBackClick swaps them back.
                        rootView.findViewById<FrameLayout>(R.id.lostProgressDialog).visibility = View.VISIBLE
                        rootView.findViewById<FrameLayout>(R.id.signUpDialog).visibility = View.GONE
                    }

                    1074 -> {
                        // The app context is the fallback when the fragment no longer has one.
                        RegistrationForbiddenActivity.start(this@RegistrationViaSocialsFragment.context ?: AppController.appContext)
                    }

                    else -> {
                        // Every other RPC code and every non-RPC error show the same network-error
                        // toast.
                        Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                    }
                }
            } else {
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        }
    }

    /**
     * The `when` blocks on this enum have no else branch, so adding a provider requires a branch
     * in onNext and in onContinueClick.
     */
    enum class LoginType {
        FB,
        GOOGLE
    }

    /**
     * googleSignInClient is set in setupButtons. The intent is started from the activity, so its
     * result comes back through resultListener, which matches request code 24035.
     */
    private fun onGoogleLoginClick(view: View) {
        loginType = LoginType.GOOGLE

        val signInIntent = googleSignInClient!!.signInIntent
        requireActivity().startActivityForResult(signInIntent, 24035)
    }

    /**
     * Clears the stored tokens, then resends a login with the last stored provider, token and
     * Google id.
     */
    private fun onContinueClick(view: View) {
        sharedPrefs.putString("pref_jwt_refresh_auth_token", "")
        sharedPrefs.putString("pref_jwt_auth_token", "")

        when (loginType) {
            LoginType.FB ->
                loginWithToken(accessToken)

            LoginType.GOOGLE ->
                (activity as AuthBaseActivity).loginWithGoogle(accessToken, googleUserId, loginCallback)
        }
    }

    private fun onFacebookButtonClick(view: View) {
        startFacebookLogin()
    }

    /**
     * Logout is left entirely to the activity, with a new LogoutRequest.
     */
    private fun onLogoutClick(view: View) {
        (activity as AuthBaseActivity).logout(LogoutRequest())
    }

    /**
     * Undoes the panel switch made for error code 1000.
     */
    private fun onGoBackClick(view: View) {
        rootView.findViewById<FrameLayout>(R.id.lostProgressDialog).visibility = View.GONE
        rootView.findViewById<FrameLayout>(R.id.signUpDialog).visibility = View.VISIBLE
    }
}
