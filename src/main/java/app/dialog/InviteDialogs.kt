/*
 * Builds the invite-info dialog: the factory returns a new fragment, whose onCreateDialog makes an
 * AlertDialog with the invite title, a hint message and a close button.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galvibex.android.app.R

/**
 * Info of the squad screen: what inviting friends earns.
 */
object InviteDialogs {

    const val FRIENDS_INVITE_INFO_DIALOG = "friends_invite_info_dialog"

    /**
     * Each call returns a new fragment with no arguments; all its text comes from string
     * resources.
     */
    fun buildGameeInviteInfoDialogFragment(): DialogFragment = InviteInfoDialog()

    class InviteInfoDialog : DialogFragment() {
        // The close button's listener is null, so a tap only dismisses the dialog.
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.text_invite_friends)
                .setMessage(R.string.text_game_hint_15)
                .setPositiveButton(R.string.text_close, null)
                .create()
    }
}
