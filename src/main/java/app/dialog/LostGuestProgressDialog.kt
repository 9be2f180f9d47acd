/*
 * Shows a dialog with a close button and a register button, each with a press effect; register
 * notifies the optional RegisterListener and then dismisses, while close only dismisses.
 * onCreateView inflates through the base class, stores the view in root and wires both buttons.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvibex.android.app.R
import app.util.AppUtils
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.fragment_dialog_lost_guest_account_progress.view.*

class LostGuestProgressDialog : BaseDialogFragment()  {

    companion object {
        fun create(callback: RegisterListener?): LostGuestProgressDialog {
            return LostGuestProgressDialog().apply {
                listener = callback
            }
        }

        val tag: String = AppUtils.simpleNameOf(LostGuestProgressDialog::class.java)
    }

    // Assigned in onCreateView before setupButtons runs; reading it earlier throws because it is
    // lateinit.
    lateinit var root: View

    var listener: RegisterListener? = null

    private fun setupButtons() {
        root.closeBtn.setOnTouchListener(PressEffectListener(root.closeBtn, PressEffectListener.Type.BUTTON_SOLID))
        root.closeBtn.setOnClickListener(View.OnClickListener { v -> onCloseClicked(this, v) })
        root.registerBtn.setOnTouchListener(PressEffectListener(root.registerBtn, PressEffectListener.Type.BUTTON_SOLID))
        root.registerBtn.setOnClickListener(View.OnClickListener { v -> onRegisterClicked(this, v) })
    }

    private fun onRegisterClicked(dialog: LostGuestProgressDialog, v: View?) {
        // The listener runs before dismissal; with no listener the dialog still closes.
        dialog.listener?.onRegister()
        dialog.dismissAllowingStateLoss()
    }

    private fun onCloseClicked(dialog: LostGuestProgressDialog, v: View?) {
        dialog.dismissAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_lost_guest_account_progress
    }

    // Empty here, unlike the close button, which dismisses.
    override fun onCloseRequested() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupButtons()
        return root
    }

    interface RegisterListener {
        fun onRegister()
    }
}
