/*
 * Shows the user's lives, offers the shop, and offers a rewarded ad for one extra life. setupViews
 * picks which layouts and buttons are visible from the Lives model: unlimited, full, some left, or
 * none left. Requesting a life registers forever-observers on the session helper's events and
 * rewardGranted streams, then shows the ad. The dialog closes only after it has seen both the
 * granted reward and the ad CLOSED event, in either order, which the dismissPending and canDismiss
 * flags coordinate. onDestroyView removes those observers.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.ads.AdManager
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.common.PlayMode
import com.galvibex.android.app.model.Lives
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.NewGameActivity
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.fragment_dialog_lives_info.view.*

class LivesInfoDialog : BaseDialogFragment() {

    // Starts as an empty Lives until create replaces it. setupViews reads it only when the view is
    // created.
    var lives: Lives = Lives()

    // The dialog closes only once the reward is ready and the ad has been closed
    private var dismissPending = false
    // Stays true unless an ad is in progress. requestExtraLife sets it to false and a CLOSED event
    // sets it back to true.
    private var canDismiss = true

    companion object {
        private val logTag = AppUtils.simpleNameOf(LivesInfoDialog::class.java)

        fun getLogTag(): String {
            return logTag
        }

        fun create(lives: Lives): LivesInfoDialog {
            val instance = LivesInfoDialog()
            instance.lives = lives
            return instance
        }
    }

    lateinit var root: View

    override fun getLayoutResId() = R.layout.fragment_dialog_lives_info

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupViews()
        return root
    }

    override fun onInitDialog() {

    }

    // Both observers are kept in fields so that the exact instances registered with observeForever
    // can be removed in onDestroyView.
    private val readyObserver = Observer<Boolean> {
        onReadyChanged(it)
    }
    private val stateObserver = Observer<AdManager.AdEvent> {
        onAdStateChanged(it)
    }

    // A false value is ignored. If the reward arrives first, dismissPending becomes true but
    // canDismiss is still false, so the dialog waits for CLOSED. If CLOSED came first, canDismiss
    // is already true and the dialog closes here.
    private fun onReadyChanged(ready: Boolean) {
        if (ready) {
            dismissPending = true
            if (canDismiss) {
                closeDialog()
            }
        }
    }

    // Only CLOSED matters here. It releases the close, and the dialog closes at once if the reward
    // was already granted.
    private fun onAdStateChanged(state: AdManager.AdEvent) {
        when (state) {
            AdManager.AdEvent.CLOSED -> {
                canDismiss = true
                if (dismissPending) {
                    closeDialog()
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        // observeForever registrations are not tied to a lifecycle, so they must be removed here.
        // If the helper is null, nothing is removed.
        AppController.userSessionHelper?.events?.removeObserver(stateObserver)
        AppController.userSessionHelper?.rewardGranted?.removeObserver(readyObserver)
        super.onDestroyView()
    }

    // Refreshes the play fragment when hosted by HomeActivity. The dismiss is skipped when the
    // fragment is no longer added, because observer callbacks can reach this method.
    override fun closeDialog() {
        val activity = activity
        if (activity is HomeActivity) {
            activity.refreshPlayFragment()
        }
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    // HomeActivity opens the shop sheet and NewGameActivity refreshes its fragment. Any other host
    // just gets the dismiss.
    private fun goToShopAndDismiss() {
        val activity = activity
        if (activity != null) {
            if (activity is HomeActivity) {
                activity.showShopSheet()
            }
            if (activity is NewGameActivity) {
                activity.refreshFragment()
            }
        }
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    private fun setupViews() {
        root.closeBtn.setOnTouchListener(PressEffectListener(root.closeBtn, PressEffectListener.Type.BUTTON_SOLID))
        root.closeBtn.setOnClickListener { onCloseClicked(it) }
        root.getUnlimitedLivesBtn.setOnClickListener { onShopClicked(it) }
        root.buyMoreLivesBtn.setOnClickListener { onBuyMoreLivesClicked(it) }
        // The label and mode switch on whether ads are disabled, and the ticket count comes from
        // the "pref_user_tickets" preference, defaulting to 0.
        root.getLifeForAdBtn.setTextForAdsAndTicketsButton(
                getString(
                        if (AppUtils.areAdsDisabled()) R.string.text_get_one_life else R.string.text_get_one_life_for
                ),
                if (AppUtils.areAdsDisabled()) PlayMode.Mode.ADS_DISABLE else PlayMode.Mode.ADS,
                0,
                AppPrefs.getInt("pref_user_tickets", 0)
        )
        root.getLifeForAdBtn.setOnClickListener { onGetLifeForAdClicked(it) }

        // check unlimited lives
        if (lives.unlimitedLivesActive) {
            // With unlimited lives active, the numeric count is blanked and the time left until
            // the unlimited period ends is shown. The shop is the only action offered.
            root.infiniteLivesLayout.visibility = View.VISIBLE
            root.infiniteLivesCount.visibility = View.VISIBLE
            root.livesCount.text = ""
            root.nextLifeLayout.visibility = View.GONE
            root.fullOfLivesLayout.visibility = View.GONE
            root.infiniteLivesForTime.text = DateUtils.getRemainingShort(lives.unlimitedLivesUntilTimestamp)
            root.buyMoreLivesBtn.visibility = View.VISIBLE
            root.buyMoreLivesBtn.setButtonText(R.string.button_go_to_shop)
            root.getUnlimitedLivesBtn.visibility = View.GONE
            root.getLifeForAdBtn.visibility = View.GONE
        } else {
            root.infiniteLivesCount.visibility = View.GONE
            root.livesCount.text = lives.numberOfLives.toString()

            // A user at or above the maximum, for example 5 of 5, sees the full layout and only
            // the unlimited-lives offer.
            if (lives.numberOfLives >= lives.maxNumberOfLives) {
                // full of lives
                root.fullOfLivesLayout.visibility = View.VISIBLE
                root.nextLifeLayout.visibility = View.GONE
                root.getUnlimitedLivesBtn.visibility = View.VISIBLE
                root.getLifeForAdBtn.visibility = View.GONE
                root.buyMoreLivesBtn.visibility = View.GONE
            } else {
                root.fullOfLivesLayout.visibility = View.GONE
                root.nextLifeLayout.visibility = View.VISIBLE
                // If no next-life timestamp is set, the current time is used, so the remaining
                // time is measured to now.
                root.timeToNextLife.text = DateUtils.getRemainingShort(lives.nextLiveAddedTimestamp ?: DateUtils.getNowDateTime())

                if (lives.numberOfLives > 0) {
                    // has minimum one or more lives
                    root.getUnlimitedLivesBtn.visibility = View.VISIBLE
                    root.getLifeForAdBtn.visibility = View.GONE
                    root.buyMoreLivesBtn.visibility = View.GONE
                } else {
                    // no lives left
                    root.getUnlimitedLivesBtn.visibility = View.GONE
                    // Once the daily ad limit is reached, for example 3 watched of 3, the button
                    // is disabled and its text shows the hours until the daily ad reset.
                    if (lives.dailyAdsWatched >= lives.dailyAdsLimit) {
                        root.getLifeForAdBtn.changeState(ButtonView.Companion.State.DISABLED)
                        root.getLifeForAdBtn.text = getString(R.string.text_ad_available_in_x, DateUtils.getHoursUntil(lives.dailyAdsResetTimestamp))
                    } else {
                        root.getLifeForAdBtn.changeState(ButtonView.Companion.State.DEFAULT)
                    }
                    root.getLifeForAdBtn.visibility = View.VISIBLE
                    root.buyMoreLivesBtn.visibility = View.VISIBLE
                    root.buyMoreLivesBtn.setButtonText(R.string.text_buy_more_lives)
                    // The title changes only in this no-lives case.
                    root.dialogTitle.setTitle(root.context.getString(R.string.text_no_more_lives))
                }
            }
        }
    }

    private fun requestExtraLife() {
        // The flow starts only if an ad is ready or ads are disabled; otherwise the click does
        // nothing. Both flags are reset and the observers are registered before showAd, so no
        // event from this ad is missed.
        if (AppController.userSessionHelper!!.isAdReady() || AppUtils.areAdsDisabled()) {
            dismissPending = false
            canDismiss = false
            AppController.userSessionHelper!!.events.observeForever(stateObserver)
            AppController.userSessionHelper!!.rewardGranted.observeForever(readyObserver)

            AppController.userSessionHelper!!.showAd(AdSaveActionRpcRequest.Companion.DataModel(
                    null,
                    null,
                    AdSaveActionRpcRequest.AD_GET_EXTRA_LIFE,
                    AdSaveActionRpcRequest.AD_TYPE_REWARDED,
                    AdSaveActionRpcRequest.AD_PLACE_LIVES_DIALOG,
                    AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE,
                    0,
                    1.0f,
                    false
            ))
        }
    }

    // Unlike closeDialog, this does not refresh the host's play fragment.
    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onShopClicked(view: View) {
        goToShopAndDismiss()
    }

    private fun onBuyMoreLivesClicked(view: View) {
        goToShopAndDismiss()
    }

    private fun onGetLifeForAdClicked(view: View) {
        requestExtraLife()
    }
}
