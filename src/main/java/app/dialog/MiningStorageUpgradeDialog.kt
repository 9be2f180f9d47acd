/*
 * Shows how full the user's mining storage is and offers the next capacity upgrade, priced in the
 * storage's cost currency. setupViews fills every view from the Mining object and decides whether
 * the main button upgrades or just closes. Pressing upgrade hands the Mining to the
 * UpgradeListener and leaves the button loading. bindMining replaces the Mining and redraws, so a
 * new result can be shown in the open dialog.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvibex.android.app.R
import com.galvibex.android.app.model.VirtualToken
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.view.button.ButtonView
import app.util.AppUtils
import app.util.AvatarImages
import kotlinx.android.synthetic.main.fragment_dialog_upgrade_mining_storage_capacity.view.*

class MiningStorageUpgradeDialog : BaseDialogFragment() {

    companion object {
        private val TAG = AppUtils.simpleNameOf(MiningStorageUpgradeDialog::class.java)

        fun getTag() = TAG

        /**
         * The Mining and listener are set as plain fields, not fragment arguments, so a copy that
         * the framework rebuilds has no Mining and setupViews dismisses it.
         */
        fun newInstance(item: Mining, callback: UpgradeListener?) = MiningStorageUpgradeDialog().apply {
            this.mining = item
            this.upgradeListener = callback
        }
    }

    lateinit var root: View
    lateinit var mining: Mining
    var upgradeListener: UpgradeListener? = null

    override fun getLayoutResId() = R.layout.fragment_dialog_upgrade_mining_storage_capacity

    override fun setupDialog() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // root must be assigned before setupViews, which reads every child view through it.
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupViews()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        // Without a Mining there is nothing to show, so the dialog closes instead of throwing on
        // the lateinit access.
        if (!this::mining.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        // Reset first, so a redraw after bindMining clears a LOADING state left by
        // onUpgradeClicked.
        root.upgradeBtn.changeState(ButtonView.Companion.State.DEFAULT)
        root.closeBtn.setOnClickListener { onCloseClicked(it) }
        root.upgradeBtn.setOnClickListener { onUpgradeClicked(it) }
        // Float division keeps fractions: 3 improvements out of a capCount of 10 gives 0.3 * 100 =
        // 30. A missing miningUser counts as 0 improvements.
        root.progress.progress =
            ((mining.miningUser?.countOfStorageImprovements ?: 0).toFloat() / mining.storage.capCount * 100).toInt()
        root.maxMiningCapacity.text = VirtualToken.getNumberAsAcronym(mining.getMaxMiningCapacity())
        // With no miningUser the storage's basic capacity stands in for the current capacity.
        root.actualMiningCapacity.text = VirtualToken.getNumberAsAcronym(
            mining.miningUser?.currentSessionMicroToken ?: mining.storage.basicCapacityMicroToken
        )
        AvatarImages.loadImageObject(
            context,
            root.actualMiningCapacityIcon,
            mining.currency.icon
        )
        AvatarImages.loadImageObject(
            context,
            root.maxMiningCapacityIcon,
            mining.currency.icon
        )
        AvatarImages.loadImageObject(
            context,
            root.upgradeIcon,
            mining.currency.icon
        )
        root.upgradeCurrency.text = mining.currency.name

        // At the cap the button reads "close" with no price, and onUpgradeClicked checks the same
        // condition to dismiss.
        if (mining.isMaxStorageCapacityReached()) {
            root.upgradeText.text = getString(R.string.text_max_capacity_reached)
            root.upgradeIcon.visibility = View.GONE
            root.upgradeCurrency.visibility = View.GONE
            root.upgradeBtn.setButtonText(R.string.text_close)
            root.upgradeBtn.setCurrency(0)
        } else {
            // The target is the current (or basic) capacity plus one increase step, for example
            // 500 + 250 = 750, shown abbreviated.
            root.upgradeText.text =
                getString(
                    R.string.text_upgrade_to_x,
                    VirtualToken.getNumberAsAcronym(
                        (mining.miningUser?.currentSessionMicroToken
                            ?: mining.storage.basicCapacityMicroToken) + mining.storage.upgradeIncreaseMicroToken
                    )
                )

            val token = VirtualToken(mining.storage.costCurrency, mining.nextStorageUpgradePrice)
            root.upgradeBtn.setCurrency(token)
            // The button is enabled only when the balance covers the upgrade price.
            if (token.haveEnough()) {
                root.upgradeBtn.changeState(ButtonView.Companion.State.DEFAULT)
            } else {
                root.upgradeBtn.changeState(ButtonView.Companion.State.DISABLED)
            }
        }

        root.userBalanceView.refresh()
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onUpgradeClicked(view: View) {
        if (mining.isMaxStorageCapacityReached()) {
            dismissAllowingStateLoss()
        } else {
            // The button stays LOADING until a caller redraws through bindMining.
            upgradeListener?.onUpgrade(mining)
            root.upgradeBtn.changeState(ButtonView.Companion.State.LOADING)
        }
    }

    // Needs onCreateView to have run, since setupViews reads root once a Mining is set.
    fun bindMining(mining: Mining) {
        this.mining = mining
        setupViews()
    }

    interface UpgradeListener {
        fun onUpgrade(item: Mining)
    }

}
