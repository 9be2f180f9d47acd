/*
 * Shows a promotional event in a dialog whose content the event itself builds into the content
 * container, passing along an optional callback. The entry point is show(), which skips
 * weekly-draw events until raffles onboarding is done. It then sets event and callback and shows
 * the fragment under the class tag. Tapping the background or cancelling dismisses the dialog.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import app.util.AppPrefs
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.model.PromoEvent

class PromoEventDialog : BaseDialogFragment() {

    lateinit var event: PromoEvent
    var callback: PromoEvent.Callback? = null

    private fun setupViews(root: View) {
        // event is set only by show(); if it is missing, the dialog closes instead of throwing on
        // the lateinit read.
        if (!::event.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        root.findViewById<CoordinatorLayout>(R.id.backgroundView).setOnClickListener { onBackgroundClick(it) }
        // The event fills contentLayout itself; callback may be null and is handed over as is.
        event.getDialogView(requireContext(), root.findViewById<FrameLayout>(R.id.contentLayout), callback, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)!!

        setupViews(root)

        return root
    }

    private fun onBackgroundClick(view: View?) {
        dismissAllowingStateLoss()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dialog_promo_event
    }

    /**
     * Cancelling routes to the same state-loss-tolerant dismiss as a background tap.
     */
    override fun onCancel() {
        dismissAllowingStateLoss()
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
        private val TAG = AppUtils.simpleNameOf(PromoEventDialog::class.java)

        val tag: String
            get() = TAG

        fun show(data: PromoEvent, callback: PromoEvent.Callback?, activity: FragmentActivity) {
            // Example: an event with actionType OPEN_WEEKLY_DRAW while isRafflesOnboardingDone()
            // is false returns without creating a dialog; any other action type is always shown.
            if (data.actionType == PromoEvent.Action.OPEN_WEEKLY_DRAW && !AppPrefs.isRafflesOnboardingDone()) return
            val dialog = PromoEventDialog()
            dialog.event = data
            dialog.callback = callback
            // The tag getter returns the simple class name, so every instance is added under that
            // same tag.
            dialog.show(activity.supportFragmentManager, tag)
        }
    }
}
