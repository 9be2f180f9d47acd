/*
 * Builds and shows non-cancelable alert dialogs in the FullHeightDialog style, so the user can
 * leave them only through their buttons.
 */
package app.ads

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galvibex.android.app.R

class DialogHelper {
    companion object Dialogs {
        fun showMessage(context: Context, text: String,
                        btnText: String,
                        callback: DialogInterface.OnClickListener) {
            // showMessage has only a positive button, so the caller's callback runs on the only
            // way out of the dialog.
            val dlgAlert = AlertDialog.Builder(context, R.style.FullHeightDialog)
            dlgAlert.setMessage(text)
            dlgAlert.setCancelable(false)
            dlgAlert.setPositiveButton(btnText, callback)
            dlgAlert.show()
        }

        fun showConfirm(context: Context, title: String, text: String,
                        negativeBtnText: String, positiveBtnText: String,
                        callback: DialogInterface.OnClickListener) {
            val builder = AlertDialog.Builder(context, R.style.FullHeightDialog)
            builder.setTitle(title)
            builder.setMessage(text)
            builder.setCancelable(false)
            // The negative button only dismisses the dialog. The caller's callback is attached to
            // the positive button alone, so it never sees a cancellation.
            builder.setNegativeButton(negativeBtnText) { dialog, _ -> dialog?.dismiss() }
            builder.setPositiveButton(positiveBtnText, callback)
            builder.show()
        }
    }
}
