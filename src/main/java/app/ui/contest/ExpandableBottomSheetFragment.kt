/*
 * A base bottom sheet fragment whose `expandOnShow` makes a dialog open its sheet fully expanded
 * instead of at the default peek height. The show listener looks up the dialog's sheet frame and
 * sets its behavior state to expanded. The other overrides only call through to the superclass.
 */
package app.ui.contest

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.karumi.dexter.R

open class ExpandableBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Call this before the dialog is shown; it sets the dialog's show listener, replacing any
     * listener set earlier.
     */
    fun expandOnShow(dialog: Dialog) {
        dialog.setOnShowListener { di: DialogInterface? ->
            expandSheet(
                di
            )
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private fun expandSheet(di: DialogInterface?) {
            // The dialog must be a `BottomSheetDialog` with a frame under this id, or the casts
            // throw.
            val view = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            BottomSheetBehavior.from(view).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
