/*
 * Shows an in-app campaign message as a dialog: an image loaded from a URL, a close button and an
 * optional action button whose label and behaviour come from a string map. newInstance stores the
 * image URL, map, campaign id and callback through setters, and setupViews reads them once the
 * view is created. Tapping the action button first reports the campaign id, then dispatches on the
 * map's "action" value to a Callback method or a custom tab, and then closes the dialog.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.util.AppUtils
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class InAppMessageDialogFragment: BaseDialogFragment() {

    companion object {
        private val TAG = "InAppMessageDialogFragment"
        fun getTag(): String { return TAG }

        /**
         * Fills every field before the dialog is attached. The setters must run before
         * onCreateView, because setupViews reads the fields only at that point.
         */
        fun newInstance(imageUrl: String, data: Map<String, String>?, campaignId: String, callback: Callback): InAppMessageDialogFragment {
            val dialog = InAppMessageDialogFragment()
            dialog.setImageUrl(imageUrl)
            dialog.setData(data)
            dialog.setCampaignId(campaignId)
            dialog.setListener(callback)
            return dialog
        }


    }



    val viewCache = mutableMapOf<Int, View?>()
    lateinit var root: View
    private var listener: Callback? = null
    private var data: Map<String, String>? = emptyMap()
    private var campaignId: String = ""
    private var imageUrl: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The superclass builds the view, and the non-null assertion throws if it returns null.
        // root must be set before setupViews, which looks up every view through it.
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupViews()


        return root
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_in_app_message
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the host's state has been saved,
     * where a plain dismiss would throw.
     */
    override fun closeDialog() {
        dismissAllowingStateLoss()
    }

    /**
     * Wires the listeners and applies one visibility rule: the action button shows only when the
     * map has a non-empty "button_copy", and that value becomes its label. A null map counts as
     * empty.
     */
    private fun setupViews() {
        root.findViewById<FrameLayout>(R.id.backgroundView).setOnClickListener { this.onBackgroundClick(it) }
        root.findViewById<CardView>(R.id.dialogView).setOnClickListener { this.onDialogClick(it) }
        // PressEffectListener handles touches for the press effect, and the click listener set
        // next still performs the close.
        root.findViewById<ImageView>(R.id.closeBtn).setOnTouchListener(PressEffectListener(root.findViewById<ImageView>(R.id.closeBtn), PressEffectListener.Type.BUTTON))
        root.findViewById<ImageView>(R.id.closeBtn).setOnClickListener { this.onCloseClick(it) }
        root.findViewById<CardView>(R.id.buttonView).visibility = View.GONE
        // Each layout change of the image reapplies the same visibility rule, so the button state
        // is recomputed after the image loads and resizes.
        root.findViewById<ImageView>(R.id.inAppMessageImage).addOnLayoutChangeListener { view, i, i2, i3, i4, i5, i6, i7, i8 ->
            root.findViewById<CardView>(R.id.buttonView).visibility = if (TextUtils.isEmpty(data?.get("button_copy"))) View.GONE else View.VISIBLE
        }
        AvatarImages.loadImageUrl(getContext(), root.findViewById<ImageView>(R.id.inAppMessageImage), imageUrl)
        if (TextUtils.isEmpty(data?.get("button_copy"))) {
            root.findViewById<CardView>(R.id.buttonView).visibility = View.GONE
        } else {
            root.findViewById<CardView>(R.id.buttonView).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.buttonText).text = data?.get("button_copy")!!
            root.findViewById<CardView>(R.id.buttonView).setOnClickListener { this.onActionClick(it) }
        }

    }

    private fun onCloseClick(view: View?) {
        closeDialog()
    }

    /**
     * onCampaignClicked runs before any navigation. closeDialog runs after the when for every
     * action, so an unknown or missing action only closes the dialog.
     */
    private fun onActionClick(view: View?) {

        listener?.onCampaignClicked(campaignId)
        var id = data?.get("id")
        var url = data?.get("url")
        val action = data?.get("action")
        when (action) {
            "openGameDetail" -> {
                // For example, id "42" passes isNumeric and opens game 42, while "4a" is skipped.
                if (id != null && isNumeric(id)) {
                    // An empty or out-of-range id is not a valid game id
                    id.toIntOrNull()?.let { listener?.openGameDetail(it) }
                }
            }
            "openLottoDetail" -> {
                listener?.openLottoDetail()
            }
            "openFirstGameMission" -> {
                listener?.openFirstGameMission()
            }
            "openWheelOfFortune" -> {
                listener?.openWheelOfFortune()
            }
            "openPrizeSection" -> {
                listener?.openPrizeSection()
            }
            "openRaffleDetail" -> {
                listener?.openRaffleDetail()
            }
            "openReferral" -> {
                listener?.openReferral()
            }
            "openOfferwall" -> {
                listener?.openOfferwall()
            }
            "openDailyLeaderboard" -> {
                listener?.openDailyLeaderboard()
            }
            "openWeeklyDraw" -> {
                listener?.openWeeklyDraw()
            }
            "openUrl" -> {
                // The non-null assertion holds because TextUtils.isEmpty returns true for null.
                if (!TextUtils.isEmpty(url)) {
                    AppUtils.openCustomTab(requireContext(), url!!)
                }
            }
        }
        closeDialog()
    }

    /**
     * Returns true only when every character satisfies Char.isDigit. An empty string also yields
     * true, since all over no characters is true.
     */
    fun isNumeric(toCheck: String): Boolean = toCheck.all { char -> char.isDigit() }





    /**
     * Registered on the full-screen background so that outside taps are consumed and do not close
     * the dialog.
     */
    private fun onBackgroundClick(view: View?) {
        // NO-OP, dialog should not be dismissed when touched outside
    }

    private fun onDialogClick(view: View?) {
        // NO-OP, just to prevent dialog background click listener from triggering
    }



    fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * Implemented by the host. onCampaignClicked is called on every action-button tap, and each
     * other method matches one "action" value.
     */
    interface Callback {
        fun openGameDetail(gameId: Int)
        fun openLottoDetail()
        fun openFirstGameMission()
        fun openWheelOfFortune()
        fun openDailyLeaderboard()
        fun onCampaignClicked(campaignId: String)
        fun openRaffleDetail()
        fun openPrizeSection()
        fun openReferral()
        fun openOfferwall()
        fun openWeeklyDraw()
    }

    fun setListener(listener: Callback?) {
        this.listener = listener
    }

    fun setCampaignId(campaignId: String) {
        this.campaignId = campaignId
    }

    fun setData(data: Map<String, String>?) {
        this.data = data
    }

    fun setImageUrl(imageUrl: String) {
        this.imageUrl = imageUrl
    }

    /**
     * Empties viewCache together with the view hierarchy it belongs to.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
