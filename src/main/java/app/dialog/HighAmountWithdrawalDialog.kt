/*
 * Shows a dialog warning that a withdrawal is above an amount read from RemoteConfig, and lets the
 * user continue or close. newInstance stores the ContinueCallback on the instance, and
 * onCreateView hands the created view to bindViews, which wires both buttons and fills in the
 * title. Continue runs the callback and then dismisses. Close and onCloseRequested only dismiss,
 * so the callback runs on the continue path alone.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galvibex.android.app.config.RemoteConfig
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class HighAmountWithdrawalDialog : BaseDialogFragment() {

    companion object {
        private val tag: String = AppUtils.simpleNameOf(HighAmountWithdrawalDialog::class.java)

        fun newInstance(callback: ContinueCallback): HighAmountWithdrawalDialog {

            val dialog = HighAmountWithdrawalDialog()

            dialog.callback = callback

            return dialog
        }
    }

    interface ContinueCallback {
        fun onContinue()
    }

    /**
     * Nullable: when no callback is set, onContinueClicked goes straight to dismissal.
     */
    var callback: ContinueCallback? = null

    private val viewCache = mutableMapOf<Int, View?>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_high_amount_withdrawal
    }

    override fun onCloseRequested() {
        this.dismissAllowingStateLoss()
    }

    private fun bindViews(root: View) {
        root.findViewById<ButtonView>(R.id.continueButton).setOnClickListener {
            this.onContinueClicked(it)
        }
        // The press-effect touch listener and the click listener below are both set on the same
        // close button view.
        root.findViewById<ImageView>(R.id.closeBtn).setOnTouchListener(PressEffectListener(root.findViewById<ImageView>(R.id.closeBtn), PressEffectListener.Type.BUTTON_SOLID))
        root.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            this.onCloseClicked(it)
        }

        // The configured value is in cents. It is formatted by AppUtils.formatCurrency and
        // substituted into the title string, and the second argument is the default handed to
        // getInt.
        val maxSpendCentsLimit = RemoteConfig.getInt("high_Tax_Amount_Cents", 9_999_999)
        root.findViewById<TextView>(R.id.dialogTitle)
            .text = root.context.getString(R.string.title_you_withdrawal_is_over_x_uds, AppUtils.formatCurrency(maxSpendCentsLimit.toInt()))
    }

    private fun onContinueClicked(view: View) {
        // The callback runs before the dismiss request is made.
        callback?.onContinue()
        this.dismissAllowingStateLoss()
    }

    private fun onCloseClicked(view: View) {
        this.dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Requires the base class to return a view; a null here throws before any binding happens.
        bindViews(view!!)
        return view
    }

    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
