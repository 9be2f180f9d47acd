/*
 * Shows a congratulation for the first cash won, with the won amount in the title and the amount
 * still needed before withdrawal in the description. newInstance sets the amount, and onCreateView
 * stores the root view and fills it in.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvibex.android.app.R
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.config.RemoteConfig
import app.util.AppUtils

/**
 * Congratulates the user on the first won cash.
 */
class FirstCashDialog : BaseDialogFragment() {

    companion object {
        private val TAG = AppUtils.simpleNameOf(FirstCashDialog::class.java)

        fun getTag(): String {
            return TAG
        }

        fun newInstance(centsToAdd: Int): FirstCashDialog {
            val fragment = FirstCashDialog()
            fragment.wonCents = centsToAdd
            return fragment
        }

        private fun dismissOnClick(dialog: FirstCashDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Won amount in cents; it stays 100 unless newInstance sets it.
     */
    var wonCents: Int = 100

    lateinit var root: View

    override fun getLayoutResId() = R.layout.fragment_dialog_first_cash

    private fun setupViews() {
        root.findViewById<ButtonView>(R.id.keepPlayingButton).setOnClickListener { view -> dismissOnClick(this@FirstCashDialog, view) }

        root.findViewById<TextView>(R.id.title).text = getString(R.string.text_congratulations_you_won_x, AppUtils.formatCurrency(wonCents))
        // The remote withdrawal limit (default 10) is multiplied by 100 to match the cent units of
        // wonCents before subtracting; with both defaults, 10 * 100 - 100 leaves 900 cents to
        // collect.
        root.findViewById<TextView>(R.id.description).text = getString(R.string.text_collect_x_more_before_withdrawing, AppUtils.formatCurrency((RemoteConfig.getInt("wallet_min_withdrawal_limit", 10) * 100) - wonCents))
    }

    /**
     * Back press does nothing, so the keep playing button is the only way to close.
     */
    override fun onBackPressed() {
        return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws if the base class returns no view, and root must be set before setupViews
        // reads it.
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupViews()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
