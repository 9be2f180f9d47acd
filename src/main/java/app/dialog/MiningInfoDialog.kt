/*
 * Shows the mining team info as an AlertDialog fragment with a title, a description and a close
 * button; the companion builds it and supplies its tag.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.util.AppUtils
import com.galvibex.android.app.R

/**
 * Info of the mining team screen: how friends raise the mining rate.
 */
class MiningInfoDialog : DialogFragment() {

    /**
     * Passing null as the close button's listener leaves the dismissal to AlertDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.text_build_huge_team)
            .setMessage(R.string.description_build_huge_team)
            .setPositiveButton(R.string.text_close, null)
            .create()

    companion object {
        // No arguments are set, since the text comes from resources.
        fun newInstance() = MiningInfoDialog()

        fun getFragmentTag(): String = AppUtils.simpleNameOf(MiningInfoDialog::class.java)
    }
}
