/*
 * Shows a confirmation dialog after a purchase, filling a small title and a large headline from
 * the bought item and wiring a close button. create attaches an ItemForGems and marks the instance
 * as factory-made. onCreateView lets the base class inflate the layout, stores the view in root
 * and only then calls bindItem, because every lookup goes through root. bindItem uses shopItem
 * first, falls back to gemItem and dismisses when neither is set. On dismissal, a shop purchase by
 * an anonymous user, on an instance not made by create, opens a sign-up dialog.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.AppUtils
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.ShopItem
import com.galvibex.android.app.model.ShopItem.Type
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class BuySuccessDialog : BaseDialogFragment() {

    companion object Factory {
        /**
         * Simple class name held on the companion, so it is shared by every instance.
         */
        val tag = AppUtils.simpleNameOf(BuySuccessDialog::class.java)

        /**
         * Fields are set directly on the new instance. Setting fromFactory is what stops onDismiss
         * from offering sign-up.
         */
        fun create(item: ItemForGems): BuySuccessDialog {
            val dialog = BuySuccessDialog()
            dialog.gemItem = item
            dialog.fromFactory = true
            return dialog
        }

    }

    /**
     * Assigned in onCreateView before bindItem runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: View
    private var shopItem: ShopItem? = null
    var gemItem: ItemForGems? = null
    var fromFactory = false

    /**
     * Each shop type writes its own mix of title and headline. The GEMS_AND_LIVES and
     * GEMS_AND_INF_LIVES cases set only the headline, so their title keeps the layout text, and
     * types outside the when set only the image.
     */
    private fun bindItem() {
        if (shopItem != null){
            AvatarImages.loadImageUrl(context, root.findViewById(R.id.itemImage), shopItem!!
                .picture)
            when(shopItem!!.itemType){
                Type.GEMS -> {
                    root.findViewById<TextView>(R.id.title).text = root.context.getString(R.string.text_you_have_purchased)
                    // Gems use the short count format here, joined by a space to the localized
                    // word, for example the formatted 500 followed by the gems label.
                    root.findViewById<TextView>(R.id.titleBig).text = AppUtils.formatShortCount(shopItem!!.gemsCount) + " " +
                            getString(R.string.text_gems)
                }

                Type.ADS_AND_GEMS -> {
                    // The ad-removal duration fills the format slot in the title, and the gems
                    // appear in the headline with a leading plus as an extra.
                    root.findViewById<TextView>(R.id.title).text =
                        root.context.getString(R.string.text_remove_ads_for_x, shopItem!!.getAdsDuration(root.context))
                    root.findViewById<TextView>(R.id.titleBig).text = "+" + AppUtils.formatShortCount(shopItem!!.gemsCount) +
                            " " + getString(R.string.text_gems)
                }

                Type.ADS -> {
                    // An empty string fills the duration slot, so the title reads without a
                    // duration and the headline shows it instead.
                    root.findViewById<TextView>(R.id.title).text =
                        root.context.getString(R.string.text_remove_ads_for_x, "")
                    root.findViewById<TextView>(R.id.titleBig).text =
                            shopItem!!.getAdsDuration(root.context)
                }

                Type.LIVES -> {
                    root.findViewById<TextView>(R.id.title).text = root.context.getString(R.string.text_you_have_purchased)
                    root.findViewById<TextView>(R.id.titleBig).text = shopItem!!.livesCount.toString() + " " + root
                        .context.getString(R.string.text_lives)
                }

                Type.ADS_AND_LIVES -> {
                    // With livesCount 5 the title is the purchased text, then 5, then the lives
                    // word, and the headline is a plus followed by the no-ads text.
                    root.findViewById<TextView>(R.id.title).text = root.context.getString(R.string
                        .text_you_have_purchased) + " " + shopItem!!.livesCount.toString() + " " +
                            root.context.getString(R.string.text_lives)
                    root.findViewById<TextView>(R.id.titleBig).text = "+" + root.context.getString(R.string
                        .text_no_ads)
                }

                Type.ADS_AND_GEMS_AND_LIVES -> {
                    // Here the raw gemsCount is concatenated, not passed through formatShortCount
                    // as in the GEMS case.
                    root.findViewById<TextView>(R.id.title).text = root.context.getString(R.string.text_you_have_purchased) +
                            " " + root.context.getString(R.string.text_no_ads) + " +" + shopItem!!.gemsCount +
                            " " + root.context.getString(R.string.text_gems)
                    root.findViewById<TextView>(R.id.titleBig).text = "" + shopItem!!.livesCount.toString() +
                            " " + root.context.getString(R.string.text_lives)
                }

                Type.GEMS_AND_LIVES -> {
                    root.findViewById<TextView>(R.id.titleBig).text = "+" + shopItem!!.gemsCount + " " +
                            root.context.getString(R.string.text_gems)
                }

                Type.INFINITE_LIVES -> {
                    root.findViewById<TextView>(R.id.title).text =
                        root.context.getString(R.string.text_infinite_lives_for)
                    root.findViewById<TextView>(R.id.titleBig).text = shopItem!!.getInfiniteLivesDuration(
                        root.context
                    )
                }

                Type.ADS_AND_INF_LIVES -> {
                    root.findViewById<TextView>(R.id.title).text = root.context.getString(R.string
                        .text_you_have) + " " + root.context.getString(R.string.text_infinite_lives_for) + " " +
                            shopItem!!.getInfiniteLivesDuration(root.context) + " "
                    root.findViewById<TextView>(R.id.titleBig).text = "+" + root.context.getString(R.string.text_no_ads)
                }

                Type.GEMS_AND_INF_LIVES -> {
                    root.findViewById<TextView>(R.id.titleBig).text = "+" + shopItem!!.gemsCount + " " +
                            root.context.getString(R.string.text_gems)
                }

                Type.ADS_AND_GEMS_AND_INF_LIVES -> {
                    root.findViewById<TextView>(R.id.title).text = root.context.getString(R.string
                        .text_you_have_purchased) + " " + root.context.getString(R.string.text_no_ads) + " +" +
                            shopItem!!.gemsCount + " " + root.context.getString(R.string.text_gems)
                    root.findViewById<TextView>(R.id.titleBig).text = root.context.getString(R.string.text_infinite_lives)
                }
                else -> {}
            }
        } else if (gemItem != null){
            // The image string is split on commas and the second piece is decoded as base64; for
            // "head,AAAA" that is "AAAA". If there is no second piece or decoding throws, the
            // exception is swallowed and the layout image stays.
            try{
                root.findViewById<ImageView>(R.id.itemImage).setImageBitmap(AvatarImages.decodeBase64Bitmap(gemItem!!.itemImage.split
                    (",".toRegex()).dropLastWhile ({it.isEmpty()}).toTypedArray()[1]))
            } catch (e: Exception){

            }
            root.findViewById<TextView>(R.id.title).text = root.context.getString(R.string.text_you_have_purchased)
            root.findViewById<TextView>(R.id.titleBig).text = gemItem!!.itemName
        } else{
            // With no item at all the dialog dismisses, but the close button below is still wired.
            dismissAllowingStateLoss()
        }

        // Dismissal allows state loss, so a tap after the activity saved its state does not throw.
        root.findViewById<ButtonView>(R.id.closeBtn).run {
            setOnTouchListener(PressEffectListener(root.findViewById(R.id.closeBtn), PressEffectListener.Type
                .BUTTON_SOLID))
            setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View {
        // The base class inflates the layout from getLayoutId; the !! asserts that it returned a
        // view.
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        bindItem()
        return root
    }

    override fun onSetup() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_buy_success
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sign-up is offered only when shopItem is set, the user is anonymous and the instance did not
     * come from create. requireActivity throws if the fragment is already detached.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (shopItem != null){
            if (Profile.getLoggedInUser().isAnonymous && !fromFactory){
                SignUpDialog.Factory.create(SignUpDialog.Factory.Trigger
                    .WITHDRAW, null).show(requireActivity().supportFragmentManager, SignUpDialog.Factory.getTag())
            }
        }
    }
}
