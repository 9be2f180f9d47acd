/*
 * Shows a dialog from the unsupported-country layout whose only control is a close button that
 * dismisses it. onCreateView assigns root from the base class's view and then calls
 * setupListeners, which depends on root already being set.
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

class UnsupportedCountryDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_unsupported_country
    }

    override fun onPrepareDialog() {}

    private fun setupListeners() {
        // The touch listener only gives the solid-button press effect; the click listener below,
        // on the same closeBtn view, is what closes the dialog.
        root
            .findViewById<ButtonView>(R.id.closeBtn)
            .setOnTouchListener(
                PressEffectListener(
                    root.findViewById<ButtonView>(R.id.closeBtn),
                    PressEffectListener.Type.BUTTON_SOLID,
                ),
            )
        root
            .findViewById<ButtonView>(R.id.closeBtn)
            .setOnClickListener(this::onCloseClicked)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onCloseClicked(v: View) {
        // The state-loss variant can be called after the host has saved its state without throwing
        // IllegalStateException, where a plain dismiss would.
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The !! throws right away if the base class returns no view, instead of failing later
        // inside setupListeners.
        root = super.onCreateView(inflater, container, savedInstanceState)!!

        setupListeners()
        return root
    }

    /**
     * Declared after its first use but lateinit, so reading it before onCreateView assigns it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var root: View

    companion object {
        val logTag: String = AppUtils.simpleNameOf(UnsupportedCountryDialog::class.java)

        fun newInstance(): UnsupportedCountryDialog {
            return UnsupportedCountryDialog()
        }
    }
}
