/*
 * Shows a notice that ads are off, closed by a single close button. newInstance builds it with no
 * arguments, and onCreateView stores the root view and attaches the button's listeners. A back
 * press is ignored.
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

/**
 * Informational dialog about ads being off, closed with a single button.
 */
class NoAdsInfoDialog : BaseDialogFragment() {

    companion object {
        private val TAG = AppUtils.simpleNameOf(NoAdsInfoDialog::class.java)

        fun getTag(): String {
            return TAG
        }

        fun newInstance(): NoAdsInfoDialog {
            return NoAdsInfoDialog()
        }

        private fun dismissOnClick(dialog: NoAdsInfoDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }
    }

    lateinit var root: View

    override fun getLayoutResId() = R.layout.fragment_dialog_no_ads_info

    private fun setupListeners() {
        // The touch listener adds a solid-button press effect, and the click listener dismisses
        // allowing state loss.
        root.findViewById<ButtonView>(R.id.closeBtn).setOnTouchListener(PressEffectListener(root.findViewById<ButtonView>(R.id.closeBtn), PressEffectListener.Type.BUTTON_SOLID))
        root.findViewById<ButtonView>(R.id.closeBtn).setOnClickListener { view -> dismissOnClick(this@NoAdsInfoDialog, view) }
    }

    /**
     * Back press is ignored, so only the close button dismisses the dialog.
     */
    override fun onBackPressed() {
        return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // root must be assigned before setupListeners looks up the button, and the !! throws if
        // the base class returns no view.
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupListeners()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
