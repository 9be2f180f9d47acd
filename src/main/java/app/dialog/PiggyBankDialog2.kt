/*
 * Shows the piggy bank's fill level and, when it is full, lets the user smash it by watching a
 * rewarded ad. create supplies the settings and current ticket count, and onCreateView stores root
 * and wires the views, dismissing when the settings are missing. Smashing registers two forever
 * observers on the ad manager and then shows the ad. The result dialog opens only once a reward
 * has been reported and the ad has closed, tracked by adLoaded and canDisplay, and onDestroyView
 * removes both observers.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ads.AdManager
import app.util.AppPrefs
import app.util.AppUtils
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.PiggyBankSettings
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView
import com.galvibex.android.app.view.piggy_bank.PiggyBankProgressView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class PiggyBankDialog2: BaseDialogFragment() {

    companion object Factory{
        private val tag = AppUtils.simpleNameOf(PiggyBankDialog2::class.java)

        /**
         * Settings and tickets are set as plain fields on the new instance.
         */
        fun create(data: PiggyBankSettings, piggyBankTickets: Int): PiggyBankDialog2 {
            val homeDialog = PiggyBankDialog2()
            homeDialog.data = data
            homeDialog.piggyBankTickets = piggyBankTickets
            return homeDialog
        }

    }

    lateinit var root: View
    lateinit var data: PiggyBankSettings
    /**
     * adLoaded turns true once a reward is reported; canDisplay is false while the ad is on screen
     * and true again after CLOSED.
     */
    private var adLoaded = false
    private var canDisplay = true
    var piggyBankTickets = 0

    /**
     * Held as fields so the same instances registered in requestAd can be passed to removeObserver
     * in onDestroyView.
     */
    private val stateObserver: Observer<AdManager.AdEvent> = Observer { onAdStateChanged(it) }
    private val loadedObserver: Observer<Boolean> = Observer { onAdLoadedChanged(it) }

    /**
     * Fed by rewardGranted; false is ignored. If the ad has already closed the result shows now,
     * otherwise the CLOSED event shows it.
     */
    private fun onAdLoadedChanged(loading: Boolean) {
        if (loading) {
            adLoaded = true
            if (canDisplay) {
                showResult()
            }
        }
    }

    /**
     * Only CLOSED matters. Whichever of reward and close comes second triggers showResult, and
     * isAdded is checked because a forever observer can fire after the fragment is gone.
     */
    private fun onAdStateChanged(state: AdManager.AdEvent) {
        when (state) {
            AdManager.AdEvent.CLOSED -> {
                canDisplay = true
                if (adLoaded && isAdded)
                    showResult()
            }
            else -> {
                //ignore
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_dialog_piggy_bank

    override fun onSetup() {
    }

    private fun setupViews(){
        // Without create, data is never set, so the dialog dismisses instead of reading it.
        if (!this::data.isInitialized){
            dismissAllowingStateLoss()
        } else {
            root.findViewById<ButtonView>(R.id.smashItBtn).run {
                setOnTouchListener(PressEffectListener(root.findViewById(R.id.smashItBtn), PressEffectListener.Type.BUTTON))
                setOnClickListener { view -> onSmashItClick(view)  }
            }
            root.findViewById<ImageView>(R.id.closeBtn).run {
                setOnTouchListener(PressEffectListener(root.findViewById(R.id.closeBtn), PressEffectListener.Type.BUTTON))
                setOnClickListener { view -> onCloseClick(view)  }
            }
            root.findViewById<ButtonView>(R.id.keepCollectingBtn).run {
                setOnClickListener { view -> onKeepCollectingClick(view)  }
            }
            // With capacity 100 and 60 tickets the bank is not full, so keep-collecting shows; at
            // 100 tickets the smash button and glow show instead.
            if (data.piggyBankCapacity > piggyBankTickets){
                root.findViewById<TextView>(R.id.description).text = requireContext().getString(R.string
                    .description_piggy_bank)
                root.findViewById<ButtonView>(R.id.smashItBtn).visibility = View.GONE
                root.findViewById<ButtonView>(R.id.keepCollectingBtn).visibility = View.VISIBLE
                root.findViewById<FrameLayout>(R.id.glow).visibility = View.GONE
            } else {
                root.findViewById<TextView>(R.id.description).text = requireContext().getString(R.string
                    .description_piggy_bank_reached)
                root.findViewById<ButtonView>(R.id.smashItBtn).visibility = View.VISIBLE
                root.findViewById<ButtonView>(R.id.keepCollectingBtn).visibility = View.GONE
                root.findViewById<FrameLayout>(R.id.glow).visibility = View.VISIBLE
            }

            root.findViewById<PiggyBankProgressView>(R.id.progressOfPiggyBankView).setData(data,
                piggyBankTickets)
            if (AppUtils.areAdsDisabled()){
                // When ads are disabled the smash button's icon is set to 0.
                root.findViewById<ButtonView>(R.id.smashItBtn).setIcon(0)
            }

            // The flag is written before the animation starts, so the finger pulse appears only on
            // the first opening.
            if (!AppPrefs.getBooleanOr("show_piggy_bank_dialog_onboarding", false)){
                AppPrefs.putBoolean2("show_piggy_bank_dialog_onboarding", true)
                root.findViewById<NewFingerAnimationView>(R.id.fingerAnimationView).visibility = View.VISIBLE
                root.findViewById<NewFingerAnimationView>(R.id.fingerAnimationView).startPulseAnimation()
            } else {
                root.findViewById<NewFingerAnimationView>(R.id.fingerAnimationView).visibility = View.GONE
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupViews()
        return root
    }

    override fun onDestroyView() {
        // Safe calls cover a missing ad manager, and removing an observer that LiveData never
        // registered is ignored.
        AppController.adManager?.events?.removeObserver(stateObserver)
        AppController.adManager?.rewardGranted?.removeObserver(loadedObserver)
        super.onDestroyView()
    }

    private fun onSmashItClick(view: View){
        requestAd()
    }

    private fun onCloseClick(view: View){
        dismissAllowingStateLoss()
    }

    private fun onKeepCollectingClick(view: View){
        dismissAllowingStateLoss()
    }

    /**
     * Nothing happens if no ad is ready. Both flags are reset before observing so state from an
     * earlier attempt cannot trigger showResult.
     */
    private fun requestAd(){
        if (AppController.adManager!!.isAdReady()) {
            adLoaded = false
            canDisplay = false
            AppController.adManager!!.events.observeForever(stateObserver)
            AppController.adManager!!.rewardGranted.observeForever(loadedObserver)
            // The tickets reported are the full bank capacity, and the ad is saved as available.
            AppController.adManager!!.showAd(AdSaveActionRpcRequest.Companion.DataModel(
                battleId = null, gameId = null, adAction = AdSaveActionRpcRequest.AD_GET_PIGGY_TICKETS, adType =
                AdSaveActionRpcRequest.AD_TYPE_REWARDED, adPlace = AdSaveActionRpcRequest.AD_PLACE_PIGGY_BANK,
                adNetwork = AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE, tickets = data.piggyBankCapacity, ticketMultiplier =
                    1f.toFloat(), adUnavailable = false))
        }
    }

    /**
     * Refreshes the home screen's play content when hosted by HomeActivity, opens PiggyBankDialog
     * with the same settings, then dismisses this dialog. With no activity, only the dismissal
     * runs, and only if the fragment is still added.
     */
    private fun showResult() {
        if (activity != null){
            if (activity is HomeActivity){
                (activity as HomeActivity).refreshPlayFragmentChecked()
            }
            val dialog = PiggyBankDialog.newInstance(data)
            dialog.show(requireActivity().supportFragmentManager, PiggyBankDialog.logTag)
        }
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }
}
