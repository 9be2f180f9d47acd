/*
 * Shows a voucher's token reward and code in a dialog, and lets the user copy the code, hand it to
 * another app, or dismiss. The voucher must be set through newInstance before the fragment builds
 * its view. onCreateView takes the inflated root from BaseDialogFragment, stores it in root, and
 * then wires text and click handlers in setupViews. Each tappable view gets both a
 * PressEffectListener for touch feedback and a separate click listener.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.util.AppUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Voucher
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class ClaimVoucherDialog : BaseDialogFragment() {

    /**
     * Only newInstance sets this, and only in memory; if it was never set, setupViews dismisses
     * the dialog instead of reading it.
     */
    lateinit var voucher: Voucher

    lateinit var root: View

    private fun setupViews() {
        // Without this guard, the first read of voucher below would throw
        // UninitializedPropertyAccessException.
        if (!::voucher.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        // The title joins the cent amount formatted without a currency symbol, the fixed unit
        // text, and the localized tokens word; the exact number format comes from
        // AppUtils.formatNoSymbol.
        root.findViewById<TextView>(R.id.title).text = AppUtils.formatNoSymbol(voucher.rewardGmeeTokenCents) + " GMEE " + getString(R.string.text_tokens)

        root.findViewById<TextView>(R.id.code).text = voucher.code
        root.findViewById<FrameLayout>(R.id.codeLayout).setOnTouchListener(PressEffectListener(root.findViewById<FrameLayout>(R.id.codeLayout), PressEffectListener.Type.BUTTON_SOLID))
        root.findViewById<FrameLayout>(R.id.codeLayout).setOnClickListener { onCopyCodeClick(it) }

        root.findViewById<CardView>(R.id.btnClaimInArc8).setOnTouchListener(PressEffectListener(root.findViewById<CardView>(R.id.btnClaimInArc8), PressEffectListener.Type.BUTTON))
        root.findViewById<CardView>(R.id.btnClaimInArc8).setOnClickListener { onGoToArc8Click(it) }

        root.findViewById<TextView>(R.id.useLaterBtn).setOnTouchListener(PressEffectListener(root.findViewById<TextView>(R.id.useLaterBtn), PressEffectListener.Type.TEXT))
        root.findViewById<TextView>(R.id.useLaterBtn).setOnClickListener { onUseLaterClick(it) }
    }

    private fun onUseLaterClick(view: View?) {
        dismissAllowingStateLoss()
    }

    private fun onCopyCodeClick(view: View?) {
        AppUtils.copyToClipboard(context, voucher.code)
        Toaster.showToastResId(R.string.text_promo_code_copied)
    }

    // Claims the voucher in ARC8 if installed, otherwise copies the code and opens the store listing
    private fun onGoToArc8Click(view: View?) {
        val appIsInstalled = AppUtils.isPackageInstalled("com.gamee.arc8.android.app", requireContext().packageManager)
        if (appIsInstalled) {
            // A voucher with code "ABC" yields the path "claim_voucher/ABC" for the target
            // package; turning that path into a launch is left to AppUtils.launchPackageWithUri.
            AppUtils.launchPackageWithUri("claim_voucher/${voucher.code}", "com.gamee.arc8.android.app", requireContext())
        } else {
            // The fallback copies the code and shows the same toast as the copy button before
            // opening the store, so the code is already on the clipboard when the store listing
            // appears.
            AppUtils.copyToClipboard(context, voucher.code)
            Toaster.showToastResId(R.string.text_promo_code_copied)
            AppUtils.openStoreListing("com.gamee.arc8.android.app", requireContext())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! asserts that the base class returned a view; root must be assigned before
        // setupViews, which reads it for every lookup.
        root = super.onCreateView(inflater, container, savedInstanceState)!!

        setupViews()

        return root
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dialog_claim_voucher
    }

    /**
     * This override is empty, so a cancel triggers nothing extra in this dialog.
     */
    override fun onCancel() {}

    val views: MutableMap<Int, View?> = mutableMapOf()

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown and empties the views map, so it holds no View references
        // beyond the view's lifetime.
        clearViews()
    }

    companion object {

        private val TAG = AppUtils.simpleNameOf(ClaimVoucherDialog::class.java)

        /**
         * Callers must use this factory rather than the bare constructor; otherwise voucher stays
         * unset and the dialog closes itself on creation.
         */
        fun newInstance(data: Voucher): ClaimVoucherDialog {
            val dialog = ClaimVoucherDialog()
            dialog.voucher = data

            return dialog
        }
    }
}
