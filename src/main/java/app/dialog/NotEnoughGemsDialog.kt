/*
 * Warns the user they lack gems and offers a confirm action through an optional ConfirmCallback
 * set by create. bindViews wires both buttons and, outside the standalone build, moves the close
 * button and recolors the description. Submit calls the callback and then dismisses, while close
 * dismisses without notifying anyone.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.view.button.ButtonView

class NotEnoughGemsDialog : BaseDialogFragment() {

    lateinit var root: View
    val viewCache = mutableMapOf<Int, View>()
    private var callback : ConfirmCallback? = null

    interface ConfirmCallback {
        fun onConfirm()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        private val TAG = AppUtils.simpleNameOf(NotEnoughGemsDialog::class.java)
        fun getTag(): String {
            return TAG
        }

        fun create(callback: ConfirmCallback?): NotEnoughGemsDialog {
            val dialog = NotEnoughGemsDialog()
            dialog.setCallback(callback)
            return dialog
        }
    }

    override fun onPrepare() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_not_enough_gems
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        bindViews()
        return root
    }

    private fun bindViews() {
        root.findViewById<ImageView>(R.id.closeBtn).setOnClickListener ( this::onCloseClicked )
        root.findViewById<ButtonView>(R.id.submitBtn).setOnClickListener ( this::onSubmitClicked )
        if (!AppUtils.isStandaloneBuild()) {
            // The cast assumes the close button sits in a FrameLayout; layout params of any other
            // parent type throw ClassCastException.
            val params = root.findViewById<ImageView>(R.id.closeBtn).layoutParams as FrameLayout.LayoutParams
            // setMargins overwrites all four margins, so left, right and bottom become 0 and the
            // top becomes 52dp converted to pixels.
            params.setMargins(0,AppUtils.dpToPx(52),0,0)
            // Reassigning layoutParams makes the view lay out again with the new margin; editing
            // the object alone would not request that.
            root.findViewById<ImageView>(R.id.closeBtn).layoutParams = params
            root.findViewById<TextView>(R.id.description).setTextColor(ContextCompat
                .getColor(requireContext(), R.color.dark_gunmetal))
        }
    }

    private fun onSubmitClicked(view: View) {
        // With a null callback, the confirm button behaves like close.
        callback?.onConfirm()
        dismissAllowingStateLoss()
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    fun setCallback(callback: ConfirmCallback?) {
        this.callback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
