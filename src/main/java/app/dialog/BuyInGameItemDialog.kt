/*
 * Shows one in-game item for confirmation: its name, image and gem price, next to the user's gem
 * balance read from preferences. create stores the item and an optional PurchaseCallback on the
 * new instance, and bindViews fills the views once the base class has supplied the root view.
 * Submit hands the item to the callback and then dismisses, while close only dismisses. The dialog
 * does not change the balance itself.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.AppPrefs
import app.util.AppUtils
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.view.DialogTitleView
import com.galvibex.android.app.view.button.ButtonView

class BuyInGameItemDialog : BaseDialogFragment() {

    lateinit var root: View
    val viewCache = mutableMapOf<Int, View>()
    private var callback : PurchaseCallback? = null
    /**
     * Set only through create; a fragment built any other way leaves it uninitialized, which
     * bindViews checks before use.
     */
    lateinit var item : ItemForGems

    interface PurchaseCallback {
        fun onPurchase(item: ItemForGems)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        private val TAG = AppUtils.simpleNameOf(BuyInGameItemDialog::class.java)
        fun getTag(): String {
            return TAG
        }

        fun create(item: ItemForGems, callback: PurchaseCallback?): BuyInGameItemDialog {
            val dialog = BuyInGameItemDialog()
            dialog.item = item
            dialog.setCallback(callback)
            return dialog
        }
    }

    override fun onPrepare() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_buy_in_game_item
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
        // check data
        if (!::item.isInitialized) {
            // Dismisses before any view is bound, so code that reads item is never reached.
            // dismissAllowingStateLoss avoids the IllegalStateException that dismiss raises once
            // the host's state is saved.
            dismissAllowingStateLoss()
            return
        }
        root.findViewById<ButtonView>(R.id.closeBtn).setOnClickListener ( this::onCloseClicked )
        root.findViewById<ButtonView>(R.id.submitBtn).setOnClickListener ( this::onSubmitClicked )
        root.findViewById<DialogTitleView>(R.id.dialogTitle).setTitle(item.itemName)
        root.findViewById<TextView>(R.id.myBalanceGems).text = AppUtils.formatNumberShort(AppPrefs.getInt2("pref_user_gems"))
        try {
            // decode the part of the image string after the comma
            root.findViewById<ImageView>(R.id.itemImage).setImageBitmap(AvatarImages
                .decodeBase64Bitmap(item.itemImage.split(",".toRegex()).dropLastWhile {
                    it.isEmpty() }.toTypedArray()[1]))
        } catch (e: Exception) {}

        root.findViewById<ButtonView>(R.id.submitBtn).setGems(item.gemCost)
    }

    private fun onSubmitClicked(view: View) {
        // The callback runs before dismissal; with a null callback the button only closes.
        callback?.onPurchase(item)
        dismissAllowingStateLoss()
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    fun setCallback(callback: PurchaseCallback?) {
        this.callback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
