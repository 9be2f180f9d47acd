/*
 * Shows a fixed purchase-error message from its layout with a single close button. create builds
 * it with no arguments, and getTag gives a name callers can use as the fragment tag. onCreateView
 * takes the base class's view, wires the button and returns it; closing dismisses the dialog.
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

class BuyErrorDialog : BaseDialogFragment() {

    lateinit var root: View
    val viewCache = mutableMapOf<Int, View>()

    companion object {
        private val TAG = AppUtils.simpleNameOf(BuyErrorDialog::class.java)
        fun getTag(): String {
            return TAG
        }

        fun create(): BuyErrorDialog {
            val dialog = BuyErrorDialog()
            return dialog
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onPrepare() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_buy_error
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is forced non-null with !!, so a null from the base class throws
        // NullPointerException here rather than later in setupViews.
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupViews()
        return root
    }

    private fun setupViews() {
        // The press effect and the click handler are attached to the same button, which is looked
        // up by id each time.
        root.findViewById<ButtonView>(R.id.closeBtn)
            .setOnTouchListener(PressEffectListener(root.findViewById<ButtonView>(R.id.closeBtn), PressEffectListener.Type.BUTTON_SOLID))
        root.findViewById<ButtonView>(R.id.closeBtn).setOnClickListener(this::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
