/*
 * Prompts the user to update the app, with an update button that opens a store page through
 * AppUtils and a close button. Both buttons dismiss the dialog. The root view from
 * BaseDialogFragment is kept in root so setupListeners can find the buttons. Cancelling differs
 * from closing: it also finishes the hosting activity.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.view.button.ButtonView

class UpdateAppDialog : BaseDialogFragment() {

    lateinit var root: View

    private fun setupListeners() {
        root.findViewById<ButtonView>(R.id.updateBtn).setOnClickListener { onUpdateClick(it) }
        root.findViewById<ImageView>(R.id.closeBtn).setOnClickListener { onCloseClick(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // root must be assigned here, before setupListeners, which looks up both buttons through
        // it.
        root = super.onCreateView(inflater, container, savedInstanceState)!!

        setupListeners()

        return root
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dialog_update_gamee_app
    }

    private fun onUpdateClick(view: View?) {
        // activity is null once the fragment is detached, so the store opens only while attached;
        // the dismiss below runs either way.
        activity?.let { AppUtils.openSolitaireStore(it) }
        dismissAllowingStateLoss()
    }

    private fun onCloseClick(view: View?) {
        dismissAllowingStateLoss()
    }

    override fun onCancel() {
        // The host activity is finished before the dialog closes; dismiss(), unlike
        // dismissAllowingStateLoss, throws if called after the fragment manager has saved state.
        activity?.finish()
        dismiss()
    }

    val views: MutableMap<Int, View?> = mutableMapOf()

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {

        private val TAG = AppUtils.simpleNameOf(UpdateAppDialog::class.java)

        val tag: String
            get() = TAG
    }
}
