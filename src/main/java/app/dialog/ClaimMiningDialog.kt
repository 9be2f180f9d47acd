/*
 * Shows the reward from a mining Activity: the amount and icon of its first virtual token, plus a
 * close button that dismisses. create stores the Activity on the new instance, and bindViews reads
 * it once the base class has supplied the root view.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.AppUtils
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Activity
import com.galvibex.android.app.model.VirtualToken
import com.galvibex.android.app.view.button.ButtonView

class ClaimMiningDialog : BaseDialogFragment() {

    lateinit var root: View
    val viewCache = mutableMapOf<Int, View>()
    lateinit var data: Activity

    fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        private val TAG = AppUtils.simpleNameOf(ClaimMiningDialog::class.java)
        fun getTag(): String {
            return TAG
        }

        fun create(data: Activity): ClaimMiningDialog {
            val dialog = ClaimMiningDialog()
            dialog.data = data
            return dialog
        }
    }

    override fun onPrepare() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_claim_mining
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
        // check if there's data
        if (!::data.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        root.findViewById<ButtonView>(R.id.closeBtn).setOnClickListener (this::onCloseClicked)
        root.findViewById<TextView>(R.id.minedAmount).text =
            (data.rewards.virtualTokens[0] as VirtualToken).getValue()
        // context is nullable here and is passed as it is to the image loader.
        AvatarImages.loadImageObject(context,
            root.findViewById<ImageView>(R.id.minedIcon),
            (data.rewards.virtualTokens[0] as VirtualToken).icon)
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
