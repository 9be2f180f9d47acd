/*
 * Shows a dialog from the buy-pending layout whose only control is a close button that dismisses
 * it. onCreateView stores the base class's view in root before wiring the button, because
 * setupListeners reads root.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class BuyPendingDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_buy_pending
    }

    override fun onPrepareDialog() {}

    private fun setupListeners() {
        // The press-effect listener gives touch feedback, while the click listener below does the
        // dismissal; both are attached to the same closeBtn view.
        root.findViewById<ButtonView>(R.id.closeBtn).setOnTouchListener(PressEffectListener(root.findViewById<ButtonView>(R.id.closeBtn), PressEffectListener.Type.BUTTON_SOLID))
        root.findViewById<ButtonView>(R.id.closeBtn).setOnClickListener(this::onCloseClicked)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onCloseClicked(v: View) {
        dismissAllowingStateLoss()
    }

    lateinit var root: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! throws if the base class returns no view, so setupListeners never runs against a
        // missing root.
        root = super.onCreateView(inflater, container, savedInstanceState)!!

        setupListeners()
        return root
    }

    companion object {
        val logTag = AppUtils.simpleNameOf(BuyPendingDialog::class.java)

        fun newInstance(): BuyPendingDialog {
            return BuyPendingDialog()
        }
    }
}
