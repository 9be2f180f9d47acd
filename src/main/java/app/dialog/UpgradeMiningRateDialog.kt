/*
 * Shows a dialog that breaks a Mining object's rate into its parts (basic speed, paid upgrades,
 * friends, booster) and offers one action chosen by the upgrade type: pay to raise the rate,
 * invite friends, or nothing. newInstance stores the Mining and an optional listener on a fresh
 * instance. onCreateView inflates through the base class, then bindViews fills every view from
 * that Mining in a single pass. Each click handler hands off (listener callback, profile share, or
 * opening MiningTeamActivity) and then dismisses the dialog.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.VirtualToken
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.ui.activity.MiningTeamActivity
import com.galvibex.android.app.view.UserBalanceActionBar
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.AppPrefs
import app.util.AppUtils
import app.util.AvatarImages

class UpgradeMiningRateDialog : BaseDialogFragment() {
    lateinit var root: View
    /**
     * Assigned only by newInstance, never restored from a Bundle, so a dialog the framework
     * recreates on its own reaches bindViews with this unset.
     */
    lateinit var mining: Mining
    /**
     * Optional; when null, the upgrade click only dismisses the dialog.
     */
    var listener: UpgradeListener? = null

    private fun bindViews() {
        // Covers the recreated-instance case: without a Mining there is nothing to show, and
        // touching the lateinit would throw, so the dialog closes itself instead.
        if (::mining.isInitialized.not()) {
            dismissAllowingStateLoss()
            return
        }
        root.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            onCloseClick(it)
        }
        // Every branch writes visibility and text onto the same shared views, so whatever a branch
        // leaves untouched keeps its layout default; the else branch changes nothing at all.
        when (mining.miningUpgradeType) {
            Mining.Companion.MiningUpgradeType.CURRENCIES -> {
                // At max speed the button is disabled, which also stops the finger onboarding,
                // because showFingerOnboarding runs only for a DEFAULT button.
                if (mining.isMaxRateSpeedReached) {
                    root.findViewById<LinearLayout>(R.id.infoLayout).visibility = View.GONE
                    root.findViewById<ButtonView>(R.id.upgradeBtn).changeState(ButtonView.Companion.State.DISABLED)
                } else {
                    root.findViewById<LinearLayout>(R.id.infoLayout).visibility = View.VISIBLE
                    root.findViewById<ButtonView>(R.id.upgradeBtn).changeState(ButtonView.Companion.State.DEFAULT)
                }
                root.findViewById<TextView>(R.id.flexboxText1).text = getString(R.string.text_increase_your_mining_rate)
                root.findViewById<TextView>(R.id.flexboxText2).visibility = View.GONE
                root.findViewById<LinearLayout>(R.id.upgradeLayout).visibility = View.VISIBLE
                root.findViewById<LinearLayout>(R.id.friendsUpgradeLayout).visibility = View.GONE
                root.findViewById<ButtonView>(
                    R.id.upgradeBtn
                ).setOnClickListener {
                    onUpgradeClick(it)
                }
                // The price is set only when the speed names a cost currency; otherwise the button
                // keeps whatever it already shows.
                mining.speed.costCurrency?.let { currency ->
                    root.findViewById<ButtonView>(
                        R.id.upgradeBtn
                    ).setCurrency(VirtualToken(currency, mining.nextSpeedUpgradePrice))
                }
                root.findViewById<ImageView>(R.id.infoBtn).visibility = View.GONE
            }
            // Reuses the same upgradeBtn, restyled blue with the referral icon, and points its
            // click at sharing instead of upgrading.
            Mining.Companion.MiningUpgradeType.FRIENDS -> {

                root.findViewById<ButtonView>(R.id.upgradeBtn)
                    .changeType(ButtonView.Companion.Type.BLUE)
                root.findViewById<ButtonView>(R.id.upgradeBtn)
                    .setIcon(R.drawable.ic_referral)
                root.findViewById<ButtonView>(R.id.upgradeBtn).setButtonText(R.string.text_invite_friends)
                root.findViewById<TextView>(R.id.flexboxText2).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.flexboxText1).text = getString(R.string.text_invite_friends_and_mine)
                root.findViewById<LinearLayout>(R.id.upgradeLayout).visibility = View.GONE
                root.findViewById<LinearLayout>(R.id.friendsUpgradeLayout).visibility = View.VISIBLE
                root.findViewById<ButtonView>(
                    R.id.upgradeBtn
                ).setOnClickListener {
                    onInviteClick(it)
                }
                root.findViewById<LinearLayout>(R.id.infoLayout).visibility = View.GONE
                root.findViewById<ImageView>(R.id.infoBtn).visibility = View.VISIBLE
                root.findViewById<ImageView>(R.id.infoBtn).setOnTouchListener(
                    PressEffectListener(
                        root.findViewById<ImageView>(R.id.infoBtn),
                        PressEffectListener.Type.BUTTON_SOLID
                    )
                )
                root.findViewById<ImageView>(R.id.infoBtn).setOnClickListener {
                    onInfoClick(it)
                }
            }
            Mining.Companion.MiningUpgradeType.NONE -> {
                root.findViewById<TextView>(R.id.flexboxText2).visibility = View.GONE
                root.findViewById<LinearLayout>(R.id.upgradeLayout).visibility = View.GONE
                root.findViewById<LinearLayout>(R.id.friendsUpgradeLayout).visibility = View.GONE
                root.findViewById<ImageView>(R.id.infoBtn).visibility = View.GONE
            }
            else -> {
                // nothing
            }
        }

        // The same currency icon is loaded into all six rate icons.
        AvatarImages.loadImageObject(
            context,
            root.findViewById<ImageView>(R.id.actualMiningRateIcon),
            mining.currency.icon
        )
        AvatarImages.loadImageObject(
            context,
            root.findViewById<ImageView>(R.id.defaultRateIcon),
            mining.currency.icon
        )
        AvatarImages.loadImageObject(
            context,
            root.findViewById<ImageView>(R.id.upgradeRateIcon),
            mining.currency.icon
        )
        AvatarImages.loadImageObject(
            context,
            root.findViewById<ImageView>(R.id.friendsUpgradeRateIcon),
            mining.currency.icon
        )
        AvatarImages.loadImageObject(context, root.findViewById<ImageView>(R.id.boosterRateIcon), mining.currency.icon)
        AvatarImages.loadImageObject(context, root.findViewById<ImageView>(R.id.upgradeIcon), mining.currency.icon)

        // A missing miningUser counts as 0 here and in the rate products below, so the rows show
        // "0" rather than failing.
        root.findViewById<TextView>(R.id.upgradeRateCount).text =
            (mining.miningUser?.countOfSpeedImprovements ?: 0).toString()
        root.findViewById<TextView>(R.id.friendsUpgradeRateCount).text =
            (mining.miningUser?.activeMinersCount ?: 0).toString()
        // The cap is a separate text placed beside the count, so a count of 3 and a capCount of 10
        // read together as "3" "/10".
        root.findViewById<TextView>(R.id.upgradeRateCapCount).text =
            "/" + mining.speed.capCount.toString()
        root.findViewById<TextView>(R.id.friendsUpgradeRateCapCount).text =
            "/" + mining.upgradeSpeedCapCount.toString()

        root.findViewById<TextView>(R.id.actualMiningRate).text = "+" + "${mining.miningRateString}"
        root.findViewById<TextView>(R.id.defaultRate).text =
            "+" + VirtualToken.getNumberAsAcronym(mining.speed.basicSpeedMicroToken)
        // The upgrade contribution is the per-upgrade increase times the number of improvements.
        // For example, an increase of 500 with 3 improvements passes 1500 to getNumberAsAcronym;
        // the friends row below uses activeMinersCount in the same way.
        root.findViewById<TextView>(R.id.upgradeRate).text =
            "+" + VirtualToken.getNumberAsAcronym(mining.speed.upgradeIncreaseMicroToken *
                    (mining.miningUser?.countOfSpeedImprovements ?: 0))
        root.findViewById<TextView>(R.id.friendsUpgradeRate).text =
            "+" + VirtualToken.getNumberAsAcronym(mining.speed.upgradeIncreaseMicroToken *
                    (mining.miningUser?.activeMinersCount ?: 0))
        // Falls back to 1 when no boost is active, although the booster row is hidden in that case
        // anyway.
        root.findViewById<TextView>(R.id.boosterRate).text = "${mining.activeBoost?.multiplier ?: 1}\u00d7"

        root.findViewById<TextView>(R.id.singleUpgradeRate).text =
            "+" + VirtualToken.getNumberAsAcronym(mining.speed.upgradeIncreaseMicroToken)

        if (mining.activeBoost == null) {
            root.findViewById<LinearLayout>(R.id.boosterLayout).visibility = View.GONE
            root.findViewById<View>(R.id.boosterDivider).visibility = View.GONE
        } else {
            root.findViewById<LinearLayout>(R.id.boosterLayout).visibility = View.VISIBLE
            root.findViewById<View>(R.id.boosterDivider).visibility = View.VISIBLE
        }
        if (mining.isMaxRateSpeedReached) {
            root.findViewById<LinearLayout>(R.id.maxSpeedReachedLayout).visibility = View.VISIBLE
        } else {
            root.findViewById<LinearLayout>(R.id.maxSpeedReachedLayout).visibility = View.GONE
        }
        // Runs after the type branch so that the button state it checks is already final.
        showFingerOnboarding(root)
        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).refresh()
    }

    private fun showFingerOnboarding(root: View) {
        // A one-time hint: it shows only while the preference flag is unset and the upgrade button
        // is in DEFAULT state.
        if (!AppPrefs.getBooleanOr(
                "show_mining_dialog_onboarding",
                false
            ) && root.findViewById<ButtonView>(R.id.upgradeBtn).state == ButtonView.Companion.State.DEFAULT
        ) {
            // The flag is written before the animation starts, so the hint is not shown again even
            // if the dialog is closed straight away.
            AppPrefs.putBoolean("show_mining_dialog_onboarding", true)

            root.findViewById<NewFingerAnimationView>(
                R.id.fingerAnimation
            ).visibility = View.VISIBLE
            root.findViewById<NewFingerAnimationView>(R.id.fingerAnimation).startPulseAnimation()
        }
    }

    private fun onInviteClick(view: View) {
        // The share URL is null when no user is logged in; it is passed through unchanged.
        AppUtils.shareProfile(activity, Profile.getLoggedInUser()?.shareUrl)
        dismissAllowingStateLoss()
    }

    private fun onInfoClick(view: View) {
        openMiningTeam()
        dismissAllowingStateLoss()
    }

    private fun onUpgradeClick(view: View) {
        // The listener gets the same Mining the dialog was built with, and it is called before the
        // dialog dismisses.
        listener?.onUpgradeRequested(mining)
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class does the inflating; `!!` throws if it returns null. root has to be set
        // before bindViews, which reads every view through it.
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        bindViews()
        return root
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun openMiningTeam() {
        // requireContext throws if the fragment is no longer attached.
        MiningTeamActivity.start(requireContext(), mining)
    }

    override fun getLayoutId() = R.layout.fragment_dialog_upgrade_mining_rate

    override fun onContentReady() {}

    private val viewCache = mutableMapOf<Int, View?>()
    fun clearViewCache() {
        this.viewCache.clear()
    }

    /**
     * The cache is emptied together with the views, so no View from the destroyed hierarchy
     * outlives it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Implemented by the caller to carry out the actual upgrade; the dialog itself changes nothing
     * on the Mining.
     */
    interface UpgradeListener {
        fun onUpgradeRequested(item: Mining)
    }

    companion object {
        /**
         * Computed once from the class's simple name and returned by getTag.
         */
        private val TAG = AppUtils.simpleNameOf(UpgradeMiningRateDialog::class.java)

        fun getTag(): String {
            return TAG
        }

        /**
         * Sets the fields directly rather than through fragment arguments, so they exist only on
         * this instance and are gone if the system recreates the dialog.
         */
        fun newInstance(item: Mining, callback: UpgradeListener?): UpgradeMiningRateDialog {
            val dialog = UpgradeMiningRateDialog()
            dialog.mining = item
            dialog.listener = callback

            return dialog
        }
    }
}
