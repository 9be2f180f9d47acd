/*
 * Lets a user request a password reset email. The email field is prefilled from the launch intent,
 * and a text watcher reruns the button and label update on each edit, so the reset button is
 * enabled only while the trimmed text passes the email check. Clicking reset sends a reset RPC
 * through ApiManager and puts the button into its loading state. The reply then leads to a
 * confirmation dialog that opens IntroActivity, an invalid-account style on the field, or a
 * network toast. The companion helpers take the activity as an argument and call back into its
 * private methods.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.billing.AuthBaseActivity
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.ResetPasswordRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.exceptions.RpcClientException
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.ads.DialogHelper
import io.reactivex.disposables.Disposable
import app.util.AppUtils
import app.util.Toaster

class ForgotPasswordActivity : AuthBaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_forgot_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners are attached before the field is filled, so setting the extra's text fires the
        // watcher and enables the button for a valid prefilled address; in the other order the
        // button would stay disabled until the user typed.
        setupListeners()
        findViewById<EditText>(R.id.email).setText(intent.getStringExtra(EXTRA_EMAIL))
    }

    private val emailTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // nothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // nothing
        }

        override fun afterTextChanged(s: Editable) {
            onEmailChanged(this@ForgotPasswordActivity)
        }
    }

    private fun updateResetState() {
        val email = findViewById<EditText>(R.id.email)
        val text = email.text.toString()
        val emailStr = text.trim { it <= ' ' }
        val state =
            if (AppUtils.isValidEmail(emailStr)) ButtonView.Companion.State.DEFAULT else ButtonView.Companion.State.DISABLED
        findViewById<ButtonView>(R.id.btnReset).changeState(state)
        // The label check uses the untrimmed text, so a field holding only spaces still shows the
        // label.
        findViewById<TextView>(R.id.emailLabel).visibility =
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.email).text.toString())) View.INVISIBLE else View.VISIBLE
        // Restoring the valid style on every edit clears the outline and invalid-account message
        // left by an earlier failed request.
        applyValidEmailStyle()
    }

    private fun submitReset() {
        // The loading state replaces the enabled state until onNext or onError sets it back to
        // DEFAULT.
        setLoading(true)
        val request = ResetPasswordRpcRequest(
            findViewById<EditText>(
                R.id.email
            ).text.toString().trim { it <= ' ' }
        )
        val rpcRequest = apiService.postBaseRpc(request)
        ApiManager.execute(rpcRequest, object : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
            override fun onSubscribe(d: Disposable) {
                // Hands the subscription to the base activity's list of pending requests.
                addPendingRequest(d)
            }

            override fun onError(e: Throwable) {
                setLoading(false)
                // An RpcClientException with code -32001 is shown as an invalid account on the
                // field itself; every other failure, including other RPC codes, gets the generic
                // network toast.
                if (e is RpcClientException && e.code == -32001) {
                    showInvalidAccount(this@ForgotPasswordActivity)
                } else {
                    Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                }
            }

            override fun onNext(baseResponse: BaseJsonRpcResponse) {
                setLoading(false)
                // Clearing the field fires the watcher, so updateResetState runs after
                // setLoading(false) and sets the button state from the now empty text.
                findViewById<EditText>(
                    R.id.email
                ).setText("")
                findViewById<EditText>(
                    R.id.email
                ).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                // Pressing the dialog's button starts IntroActivity.
                DialogHelper.showMessage(
                    this@ForgotPasswordActivity,
                    getString(R.string.text_reset_email_sent_check_yout_inbox),
                    getString(R.string.text_close),
                    { dialog, which -> IntroActivity.start(this@ForgotPasswordActivity) })
            }
        })
    }

    private fun setupListeners() {
        findViewById<ButtonView>(
            R.id.btnReset
        ).changeState(ButtonView.Companion.State.DISABLED)

        findViewById<EditText>(
            R.id.email
        ).addTextChangedListener(emailTextWatcher)

        findViewById<ButtonView>(
            R.id.btnReset
        ).setOnClickListener { onResetClicked(this) }

        findViewById<EditText>(R.id.email).requestFocus()

        // Gives the back arrow the solid-button press effect on touch.
        findViewById<ImageView>(
            R.id.backBtn
        ).setOnTouchListener(
            PressEffectListener(
                findViewById<ImageView>(
                    R.id.backBtn
                ), PressEffectListener.Type.BUTTON_SOLID
            )
        )

        findViewById<ImageView>(R.id.backBtn).setOnClickListener { onBackClicked(this) }
    }

    private fun applyValidEmailStyle() {
        findViewById<EditText>(R.id.email).background =
            getDrawable(R.drawable.shape_stroke_outline_1_solid_main_bg_1_16dp)
        findViewById<TextView>(R.id.emailLabel).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.body_text_2
            )
        )
        findViewById<TextView>(R.id.emailLabel).text = AppUtils.getAppString(R.string.label_email)
    }

    private fun applyInvalidEmailStyle() {
        findViewById<EditText>(R.id.email).background =
            getDrawable(R.drawable.shape_body_text_12_stroke_solid_main_bg_1_16dp)
        findViewById<TextView>(R.id.emailLabel).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.body_text_12
            )
        )
        findViewById<TextView>(R.id.emailLabel).text =
            AppUtils.getAppString(R.string.msg_invalid_account)
    }

    /**
     * Turning loading off sets DEFAULT whether or not the email is valid; the next text change
     * recomputes the state.
     */
    fun setLoading(active: Boolean) {
        findViewById<ButtonView>(
            R.id.btnReset
        ).changeState(if (active) ButtonView.Companion.State.LOADING else ButtonView.Companion.State.DEFAULT)
    }

    companion object {
        private const val EXTRA_EMAIL = "extra_email"
        /**
         * These helpers take the activity explicitly and forward to its private methods.
         */
        private fun onEmailChanged(activity: ForgotPasswordActivity) {
            activity.updateResetState()
        }

        private fun showInvalidAccount(activity: ForgotPasswordActivity) {
            activity.applyInvalidEmailStyle()
        }

        //VIEW LISTENERS
        private fun onResetClicked(activity: ForgotPasswordActivity) {
            activity.submitReset()
        }

        private fun onBackClicked(activity: ForgotPasswordActivity) {
            activity.onBackPressed()
        }

        /**
         * Launches the screen with the address that prefills the email field.
         */
        fun start(context: Context, email: String) {
            val i = Intent(context, ForgotPasswordActivity::class.java)
            i.putExtra(EXTRA_EMAIL, email)
            context.startActivity(i)
        }
    }
}
