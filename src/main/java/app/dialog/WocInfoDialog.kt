/*
 * Shows a static information panel whose close button dismisses it. onCreateView takes the view
 * inflated by BaseDialogFragment, stores it in root and wires the close button, so root is usable
 * only after that call.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvibex.android.app.R
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.AppUtils

class WocInfoDialog : BaseDialogFragment() {

    companion object {
        private val TAG = AppUtils.simpleNameOf(WocInfoDialog::class.java)

        fun getTag() : String {
            return TAG
        }

        fun newInstance() : WocInfoDialog {
            return WocInfoDialog()
        }

        /**
         * dismissAllowingStateLoss closes the dialog without checking saved state, so a click that
         * arrives after state is saved does not throw.
         */
        private fun dismissOnClick(dialog: WocInfoDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }

    }

    lateinit var root: View

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_woc_info
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = super.onCreateView(inflater, container, savedInstanceState)!!

        setupCloseButton()

        return root
    }

    private fun setupCloseButton() {
        // The solid-style press effect and the dismiss click are set on the same close button.
        root.findViewById<ButtonView>(R.id.closeBtn).setOnTouchListener(PressEffectListener(root.findViewById(R.id.closeBtn), PressEffectListener.Type.BUTTON_SOLID))
        root.findViewById<ButtonView>(R.id.closeBtn).setOnClickListener { dismissOnClick(this, it) }
    }

    /**
     * Close requests do nothing here; the close button wired in setupCloseButton closes the
     * dialog.
     */
    override fun onCloseRequested() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
