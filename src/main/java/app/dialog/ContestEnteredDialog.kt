/*
 * Shows a dialog telling the user how many contest tickets they entered. create stores the count
 * in a field, and onCreateView inflates the layout through the base class and then calls
 * setupViews, which reads that count once. In non-standalone builds setupViews also swaps the
 * title, hides the subtitle and moves the description down. The close button dismisses with state
 * loss allowed.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util.AppUtils
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.fragment_dialog_contest_entered.view.*

class ContestEnteredDialog : BaseDialogFragment() {

    companion object {
        private val logTag = AppUtils.simpleNameOf(ContestEnteredDialog::class.java)

        /**
         * The count lives only in a field, so it has to be set before the view is created for
         * setupViews to show it.
         */
        fun create(enteredTicketsCount: Int): ContestEnteredDialog {
            val instance = ContestEnteredDialog()
            instance.setEnteredTickets(enteredTicketsCount)
            return instance
        }

        fun getLogTag(): String {
            return logTag
        }
    }

    private var enteredTickets: Int = 0

    lateinit var root: View

    override fun getLayoutResId() = R.layout.fragment_dialog_contest_entered

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // root must be assigned before setupViews runs, because every view lookup goes through it.
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupViews()
        return root
    }

    override fun onInitDialog() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        root.closeBtn.setOnClickListener { onCloseClicked(it) }
        root.enteredTickets.text = AppUtils.formatNumberShort(enteredTickets)

        if (!AppUtils.isStandaloneBuild()) {
            root.dialogTitle.setTitle(getString(R.string.title_congratulations))

            root.subtitle.visibility = View.GONE

            // The cast expects the description to sit in a LinearLayout, and setMargins replaces
            // all four margins. Left, right and bottom become 0, and the top becomes 52 dp
            // converted to pixels.
            val params = root.description.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, AppUtils.dpToPx(52), 0, 0)
            root.description.layoutParams = params
        }
    }

    private fun onCloseClicked(view: View) {
        // Allowing state loss lets the close button work even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    fun setEnteredTickets(count: Int) {
        enteredTickets = count
    }
}
