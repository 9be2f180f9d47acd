/*
 * Shows one mining event's detail screen and keeps it in step with MiningViewModel. onCreateView
 * gives the view model the Mining passed to newInstance and calls loadMining. The loadingState
 * observer then calls bindMining, which resets every state-dependent view and reveals the sections
 * for the current Mining.State. While a session runs, bindMining starts a 0.7 s tick flow that
 * grows pendingMicroToken locally, so the counters move between server loads, plus a 1 s flow that
 * refreshes the booster card. A one-time onboarding overlay steps through its hints on taps or 4 s
 * timers, and the booster button shows a rewarded ad whose reward and close events together
 * trigger a reload.
 */
package app.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.databinding.MiningBinding
import app.dialog.MiningStorageUpgradeDialog
import app.dialog.UpgradeMiningRateDialog
import app.util.AppPrefs
import app.util.AvatarImages
import app.util.AppUtils
import app.util.DateUtils
import app.viewmodel.MiningViewModel
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.client.rpc.request.UpgradeMiningRpcRequest
import com.galvibex.android.app.common.AppLinks
import com.galvibex.android.app.model.VirtualToken
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.ui.activity.MiningHowItWorksActivity
import com.galvibex.android.app.ui.activity.MiningTeamActivity
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.util.MicroTokenConverter
import java.text.SimpleDateFormat
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The fragment holds only the Mining handed in at creation; after onCreateView the screen reads
 * fresh data from viewModel.mining, and local fields add the estimated progress that has not yet
 * been confirmed by a load.
 */
class MiningDetailFragment : Fragment() {

    /**
     * Assigned in onCreateView before any listener or observer can run, so every later method may
     * use it.
     */
    private lateinit var viewModel: MiningViewModel
    /**
     * Initial Mining from newInstance or setMining, copied into the view model before the first
     * load; the promo link, how-it-works screen and ad request read this field, not the reloaded
     * one.
     */
    private var mining: Mining? = null
    /**
     * Micro tokens estimated as mined since the server's checkTimestamp, added to the server
     * totals for display; zero means no local estimate, which is also the condition that lets
     * bindMining start the tick flows.
     */
    var pendingMicroToken = 0L
    /**
     * Loop condition of createSessionTickFlow: the tick flow keeps emitting only while this stays
     * true, and clearing it ends the loop after the current delay.
     */
    var sessionActive = false
    /**
     * Kept so bindMining can push newly loaded data into the storage dialog while it is showing.
     */
    private var capacityDialog: MiningStorageUpgradeDialog? = null

    companion object {
        /**
         * Preference key that is set to true once the onboarding overlay has been shown, so it
         * appears at most once per install.
         */
        private const val KEY_SHOW_MINING_DETAIL_ONBOARDING = "show_mining_detail_onboarding"
        /**
         * Milliseconds each onboarding step waits before advancing itself if the user has not
         * tapped.
         */
        private const val AUTO_CLICK_DELAY = 4000L

        /**
         * Stores the Mining on the new instance; onCreateView later hands it to the view model.
         */
        fun newInstance(mining: Mining?) = MiningDetailFragment().apply {
            setMining(mining)
        }
    }

    /**
     * Must be called before onCreateView to affect the first load, because that is where the value
     * is copied into the view model.
     */
    fun setMining(mining: Mining?) {
        this.mining = mining
    }

    /**
     * Order matters: the view model exists before the binding, listeners and observers are
     * attached before loadMining, so the first loading-state change is already observed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to this fragment, so the same view model instance survives view recreation while
        // the fragment lives.
        viewModel = ViewModelProviders.of(this)[MiningViewModel::class.java]

        val binding = MiningBinding.inflate(inflater, container, false)
        // Without a context, the layout is returned without listeners, observers or a load.
        if (context == null) return binding.root

        // The binding's variable named viewModel receives the fragment itself, not
        // MiningViewModel.
        binding.viewModel = this

        setupListeners(binding)
        observeViewModel(binding)

        // The view model starts from the Mining given at creation, which may be null, and
        // loadMining fills it.
        viewModel.mining = mining
        viewModel.loadMining()

        return binding.root
    }

    /**
     * Only the notification request made through AppUtils.requestNotificationPermission with
     * AppLinks.permissionRequestCode is handled here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == AppLinks.permissionRequestCode) {
            // A grant reloads, and the rebind then shows the notifications-enabled row instead of
            // the request button; a denial or empty result changes nothing.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewModel.loadMining()
            }
        }
    }

    private fun onHowItWorksClicked(view: View) {
        MiningHowItWorksActivity.start(requireContext(), mining)
    }

    private fun onStartMiningClicked(mining: Mining, view: View) {
        viewModel.startMining(mining)
    }

    private fun onRestartMiningClicked(mining: Mining, view: View) {
        viewModel.startMining(mining)
    }

    private fun onBoosterButtonClicked(view: View) {
        showBoosterAd()
    }

    private fun requestNotificationPermission(view: View) {
        AppUtils.requestNotificationPermission(requireActivity())
    }

    private fun onTeamClicked(mining: Mining, view: View) {
        MiningTeamActivity.start(requireContext(), mining)
    }

    /**
     * Replays whatever listener bindMining last set on btnAction for the current state, such as
     * start, restart or speed upgrade.
     */
    private fun onActionTapped(binding: MiningBinding, view: View) {
        binding.btnAction.performClick()
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Uses the initial Mining's promoUrl; the promo label is hidden by bindMining when that URL is
     * empty.
     */
    private fun onPromoClicked(view: View) {
        AppUtils.openCustomTab(requireContext(), mining?.promoUrl)
    }

    private fun onSpeedUpgradeClicked(mining: Mining, view: View) {
        showUpgradeDialog(mining, UpgradeMiningRpcRequest.UPGRADE_TYPE_SPEED)
    }

    /**
     * Attaches listeners that do not depend on Mining data; state-dependent listeners such as
     * btnAction and btnViewTeam are set in bindMining on every bind.
     */
    private fun setupListeners(binding: MiningBinding) {
        binding.ivCaps.showCrossBtn(true, activity)

        val infoBtn = binding.infoBtn
        infoBtn.setOnTouchListener(PressEffectListener(infoBtn, PressEffectListener.Type.BUTTON_SOLID))
        infoBtn.setOnClickListener { onHowItWorksClicked(it) }

        binding.btnBooster.setOnClickListener { onBoosterButtonClicked(it) }
        binding.btnRequestNotificationPermission.setOnClickListener { requestNotificationPermission(it) }

        binding.btnBack.setOnClickListener { onBackClicked(it) }
        binding.tvPromo.setOnClickListener { onPromoClicked(it) }

        // When ads are disabled, the booster button is given icon resource 0.
        if (AppUtils.areAdsDisabled()) {
            binding.btnBooster.setIcon(0)
        }

        // The storage dialog is built from viewModel.mining at click time, so it shows the latest
        // loaded data.
        binding.btnStorageUpgrade.setOnClickListener { showCapacityDialog(it) }
    }

    /**
     * Both observers use viewLifecycleOwner, so they detach when the view is destroyed and
     * reattach on the next onCreateView.
     */
    private fun observeViewModel(binding: MiningBinding) {
        // Only true is handled: the error panel replaces the locked-minimum panel; bindMining
        // hides the error panel again on the next successful bind.
        viewModel.errorEvent.observe(viewLifecycleOwner) { error ->
            if (error) {
                binding.llError.visibility = View.VISIBLE
                binding.llMinTokenLocked.visibility = View.GONE
            }
        }

        // While loading, the loader replaces the page; when loading ends, the page is rebound from
        // viewModel.mining before it is shown again.
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                binding.llMiningLoader.visibility = View.VISIBLE
                binding.svMiningPage.visibility = View.GONE
            } else {
                // A finished load with no Mining shows the page without rebinding, leaving the
                // views as they were.
                viewModel.mining?.let { newMining ->
                    bindMining(binding, viewModel.mining!!)
                }

                binding.llMiningLoader.visibility = View.GONE
                binding.svMiningPage.visibility = View.VISIBLE

                // Runs after each load, whether or not Mining data arrived.
                binding.ivCaps.refresh()
            }
        }
    }

    /**
     * Called 2 s after the local estimate has filled the session; it drops the estimate and
     * reloads, so the next bind uses server totals and can start a new ticker if needed.
     */
    private fun resetAndRefresh() {
        // Zero lets the following bindMining compute a fresh estimate instead of skipping straight
        // to updateMiningStats.
        pendingMicroToken = 0L
        // Flag read by MiningViewModel during the reload.
        viewModel.awaitingSessionEnd = true
        viewModel.loadMining()
    }

    /**
     * Timer step of the first onboarding hint: it acts as a tap only if the overlay is still on
     * the blue section, so a user who already tapped is not advanced twice.
     */
    private fun autoClickBoost(binding: MiningBinding) {
        if (binding.onboardingOverlay.visibility == View.VISIBLE && binding.onboardingBlueSection.visibility == View.VISIBLE) {
            binding.onboardingOverlay.performClick()
        }
    }

    /**
     * Second onboarding step: swaps the blue section for the boost section and re-points the
     * overlay to the next step.
     */
    private fun showBoostHint(binding: MiningBinding, mining: Mining, view: View) {
        binding.onboardingBlueSection.visibility = View.GONE
        binding.onboardingBoostMiningSection.visibility = View.VISIBLE

        // Pulses the start button to draw the eye while this hint is shown.
        binding.onboardingStartMiningBtn.startPulseAnimation()

        // Advance the onboarding after a delay if still visible
        Handler().postDelayed({ autoClickHint(binding) }, AUTO_CLICK_DELAY)

        // Replaces the first step's overlay listener, so a second tap moves to the third step
        // instead of repeating this one.
        binding.onboardingOverlay.setOnClickListener { onBoostHintClicked(binding, mining, it) }
    }

    /**
     * Timer step of the second hint; it checks the boost section is still showing, so it is
     * skipped if the user already moved on.
     */
    private fun autoClickHint(binding: MiningBinding) {
        if (binding.onboardingOverlay.visibility == View.VISIBLE && binding.onboardingBoostMiningSection.visibility == View.VISIBLE) {
            binding.onboardingOverlay.performClick()
        }
    }

    /**
     * Third onboarding step: clicks the action button on the user's behalf, then shows the
     * tap-boost hint worded for the event's upgrade type.
     */
    private fun onBoostHintClicked(binding: MiningBinding, mining: Mining, view: View) {
        // The posted runnable can arrive after the fragment is detached, and getString below needs
        // an attached fragment.
        if (!isAdded) return

        // In BEFORE_FIRST_MINING_SESSION, btnAction carries the start-mining listener, so this
        // step starts mining for the user.
        binding.btnAction.performClick()

        binding.onboardingBlueSection.visibility = View.GONE
        binding.onboardingBoostMiningSection.visibility = View.GONE
        binding.onboardingTapBoostMiningSection.visibility = View.VISIBLE
        // CURRENCIES events tell the user to invest tickets; every other type gets the
        // invite-friends text.
        binding.tvOnboardingInviteFriends.text = if (mining.miningUpgradeType == Mining.Companion.MiningUpgradeType.CURRENCIES) {
            getString(R.string.text_invest_tickets_to_mine_faster)
        } else {
            getString(R.string.text_invite_friends_to_mine_faster)
        }
        binding.onboardingShowDownArrow.visibility = View.VISIBLE
        binding.onboardingShowDownArrow.startPulseAnimation()

        // From here on, a tap on the overlay clicks btnAction again without hiding the overlay;
        // the timer in autoDismissHint removes it.
        binding.onboardingOverlay.setOnClickListener { onBoostHintTapped(binding, it) }

        // Dismiss the hint after a delay if still visible
        Handler().postDelayed({ autoDismissHint(binding) }, AUTO_CLICK_DELAY)
    }

    /**
     * Clicks btnAction, which by now may hold the speed-upgrade listener if the reload after
     * starting has switched the state.
     */
    private fun onBoostHintTapped(binding: MiningBinding, view: View) {
        binding.btnAction.performClick()
    }

    /**
     * Last onboarding step: if the overlay is still visible after the delay, it clicks the action
     * once more and hides the overlay for good.
     */
    private fun autoDismissHint(binding: MiningBinding) {
        if (!isAdded) return

        // If something already hid the overlay, nothing is clicked, so the action is not triggered
        // again.
        if (binding.onboardingOverlay.visibility == View.VISIBLE) {
            binding.btnAction.performClick()
            binding.onboardingOverlay.visibility = View.GONE
        }
    }

    /**
     * Draws the total mined, the session mined and the progress bar from the server values plus
     * pendingMicroToken; the tick flow calls it every 0.7 s.
     */
    private fun updateMiningStats(binding: MiningBinding) {
        // First calculate totalWithPending to get actual digits length
        val totalWithPending = (viewModel.mining?.miningUser?.cumulativeMicroTokenMined ?: 0L) + pendingMicroToken

        // Digits left for decimals out of 8
        val maxLength = 8
        // The character count of the token amount decides how many decimals fit in eight
        // characters.
        val currentLength = MicroTokenConverter.toTokens(totalWithPending).toString().length
        // For example, if toTokens gives a value that prints as "123", the length is 3 and
        // baseLength is 5, so the total shows 5 decimals and the session 2.
        val baseLength = maxLength - currentLength

        // Total mined - use min with 6
        val totalLength = minOf(6, baseLength)
        // The total is the server's cumulative amount plus the local estimate, shown with up to
        // six decimals.
        binding.tvTotalMined.text = VirtualToken.getNumberAsAcronym(
            (viewModel.mining?.miningUser?.cumulativeMicroTokenMined ?: 0L) + pendingMicroToken,
            true, totalLength, totalLength
        )

        // Session mined - use min with 2
        val sessionLength = minOf(2, baseLength)
        // Session target and amount mined so far, as last loaded; both fall back to 0 when there
        // is no miningUser.
        val sessionTotal = viewModel.mining?.miningUser?.currentSessionMicroToken ?: 0L
        val sessionMined = viewModel.mining?.miningUser?.currentSessionMicroTokenMined ?: 0L
        // Capped at the session target, so the label never shows more than the session can hold
        // even if the estimate overshoots.
        binding.tvSessionMined.text = VirtualToken.getNumberAsAcronym(
            minOf(sessionTotal, sessionMined + pendingMicroToken),
            false, sessionLength, sessionLength
        )

        // Progress bar
        val progress = viewModel.mining?.miningUser?.currentSessionMicroTokenMined ?: 0L
        // Percent of the session target reached, capped at 100; for example, 400 mined plus 100
        // pending against a target of 1000 gives 50.
        binding.sessionMinedProgressBar.progress =
            minOf(100, ((progress + pendingMicroToken) / (viewModel.mining?.miningUser?.currentSessionMicroToken ?: 0L).toFloat() * 100).toInt())
    }

    /**
     * Shows the first onboarding step only for a user with no miningUser record who has not seen
     * it before.
     */
    fun showOnboardingIfNeeded(binding: MiningBinding, mining: Mining) {
        // The preference defaults to false, so a fresh install passes this check once.
        if (mining.miningUser == null && !AppPrefs.getBooleanOr(KEY_SHOW_MINING_DETAIL_ONBOARDING, false)) {
            // Written before the overlay appears, so the hint is not shown again even if the user
            // leaves mid-flow.
            AppPrefs.putBoolean(KEY_SHOW_MINING_DETAIL_ONBOARDING, true)

            binding.onboardingOverlay.visibility = View.VISIBLE
            binding.onboardingBlueSection.visibility = View.VISIBLE
            binding.onboardingBoostMiningSection.visibility = View.GONE
            binding.onboardingShowDownArrow.visibility = View.GONE

            binding.onboardingWatchAdBtn.startPulseAnimation()

            // Advances to the boost hint after 4 s unless the user taps first; autoClickBoost
            // checks visibility, so a tap and the timer do not both advance.
            Handler().postDelayed({ autoClickBoost(binding) }, AUTO_CLICK_DELAY)

            // The first tap moves to showBoostHint, which installs the next overlay listener.
            binding.onboardingOverlay.setOnClickListener { showBoostHint(binding, mining, it) }
        }
    }

    /**
     * Called after every finished load: it fills the state-independent fields, hides every
     * state-dependent view, reveals the ones for the current state, applies the max-to-claim and
     * storage overrides, and starts the local tickers when a session is running.
     */
    private fun bindMining(binding: MiningBinding, mining: Mining) {
        // Runs on every bind, but the preference check inside limits the overlay to one showing.
        showOnboardingIfNeeded(binding, mining)

        // If the storage dialog is on screen, it receives the reloaded Mining so its numbers match
        // the page.
        capacityDialog?.let { dialog ->
            if (dialog.isAdded) {
                binding.ivCaps.refresh()
                dialog.bindMining(mining)
            }
        }

        // The pool and currency views below do not depend on state, so they are filled the same
        // way for every state.
        binding.tvPoolAmount.text = VirtualToken.getNumberAsAcronym(mining.pool.totalMicroToken)
        AvatarImages.loadImageObject(context, binding.ivCurrency, mining.currency.icon)

        AvatarImages.loadImageObject(context, binding.ivGoalCurrency, mining.currency.icon)
        AvatarImages.loadImageObject(context, binding.ivSessionCurrencyAmount, mining.currency.icon)

        binding.tvPoolTicker.text = mining.currency.name

        binding.tvMiningName.text = mining.name
        binding.tvMiningDesc.text = mining.description

        binding.tvPromo.visibility = if (TextUtils.isEmpty(mining.promoUrl)) View.GONE else View.VISIBLE

        // Share of the pool already mined, rounded; for example, a total of 1000 with 250
        // remaining gives 75%.
        val minedPercent =
            ((mining.pool.totalMicroToken - mining.pool.remainingMicroToken) / mining.pool.totalMicroToken.toDouble() * 100).roundToInt()
        binding.tvMinedPercent.text = "$minedPercent%"
        binding.tvTimeLeft.text = DateUtils.getRemainingShort(mining.endTimestamp)

        AvatarImages.loadImageObject(context, binding.ivCoinGoalTotal, mining.currency.icon)
        binding.tvTickerGoalTotal.text = mining.currency.name

        // Shows the user's session target or, with no miningUser, the basic storage capacity, each
        // with two decimals.
        binding.tvMiningGoalTotal.text = VirtualToken.getNumberAsAcronym(mining.miningUser?.currentSessionMicroToken ?: mining.storage.basicCapacityMicroToken, true, 2, 2)

        // Start and end timestamps are parsed so the date range can be shortened when both share a
        // month.
        val from = DateUtils.parseIsoDate(mining.startTimestamp)
        val to = DateUtils.parseIsoDate(mining.endTimestamp)
        val format = SimpleDateFormat("d MMM")

        // When the month fields match, the start shows only its day number, for example "5 - 20
        // Mar"; otherwise both ends show day and month, for example "28 Feb - 12 Mar".
        binding.tvRaceDates.text = if (from.month == to.month) {
            "${from.date} - ${format.format(to.time)}"
        } else {
            "${format.format(from.time)} - ${format.format(to.time)}"
        }

        // Countdown to the event start for the onboarding overlay.
        binding.onboardingTvState.text = getString(R.string.text_starts_in_x, DateUtils.getRemainingShort(mining.startTimestamp))
        binding.tvAmountToMine.text = VirtualToken.getNumberAsAcronym(mining.pool.totalMicroToken)
        AvatarImages.loadImageObject(context, binding.ivCoinAmountToMine, mining.currency.icon)
        binding.tvSessionSpeedTicker.text = mining.currency.name
        binding.tvSessionSpeedAmount.text = mining.miningRateString
        AvatarImages.loadImageObject(context, binding.ivSessionSpeedCurrency, mining.currency.icon)
        binding.tvActiveMiners.text = "${mining.miningUser?.activeMinersCount ?: 0}"
        binding.tvTotalFriends.text = "/${mining.miningUser?.friendsCount ?: 0}"

        binding.tvIncrementAmount.text = "+" + VirtualToken.getNumberAsAcronym(mining.speed.upgradeIncreaseMicroToken, true)
        binding.tvIncrementAmountB.text = "+" + VirtualToken.getNumberAsAcronym(mining.speed.upgradeIncreaseMicroToken, true)

        // Two versions of the claim-minimum text are filled; which container is visible is decided
        // by the state logic below.
        binding.tvMinTokenAmount.text = getString(R.string.text_you_need_to_mine_x, VirtualToken.getNumberAsAcronym(mining.pool.minToClaimMicroToken))
        AvatarImages.loadImageObject(context, binding.ivMinTokenLocked, mining.currency.icon)

        binding.tvMinTokenAmountB.text = getString(R.string.text_minimum_for_claiming_is_x, VirtualToken.getNumberAsAcronym(mining.pool.minToClaimMicroToken))
        AvatarImages.loadImageObject(context, binding.ivMinTokenLockedB, mining.currency.icon)

        binding.tvCurrencyTicker.text = mining.currency.name
        binding.tvMaxIncreaseDesc.text = getString(
            R.string.text_boost_up_to_x_tickets,
            VirtualToken.getNumberAsAcronym(mining.extraStorageCapacity, true, 6, 0), mining.currency.name
        )

        binding.tvBoostMultiplier.text = mining.booster.multiplier.toString() + "×"
        binding.tvBoostDuration.text = DateUtils.formatMinutes(mining.booster.durationMinutes)

        // Every view that a state branch below may reveal is hidden or reset first, because
        // bindMining runs again after each load and a previous state's views would otherwise stay
        // visible.
        binding.tvAmmoProgressTitle.visibility = View.GONE
        binding.tvInviteFriendsHint.visibility = View.GONE
        binding.tvBuyTicketsHint.visibility = View.GONE
        binding.llMiningEnded.visibility = View.GONE
        binding.llNotificationsEnabled.visibility = View.GONE
        binding.btnRequestNotificationPermission.visibility = View.GONE
        binding.llMiningStats.visibility = View.GONE

        binding.btnStorageUpgrade.changeState(ButtonView.Companion.State.DEFAULT)
        binding.btnBooster.changeState(ButtonView.Companion.State.DEFAULT)

        binding.llUserNeedMinToken.visibility = View.GONE
        binding.sectionMaxToClaim.visibility = View.GONE
        binding.sectionMinTokenSeparatorLine.visibility = View.GONE
        binding.sectionMinTokenSeparatorLineShort.visibility = View.GONE
        binding.tvRaceDates.visibility = View.GONE
        binding.sectionSessionMiningStartedDetails.visibility = View.GONE
        binding.btnAction.visibility = View.GONE
        binding.btnAction.changeState(ButtonView.Companion.State.DEFAULT)
        binding.btnBack.visibility = View.GONE
        binding.llMiningNotStarted.visibility = View.GONE
        binding.llMinTokenLocked.visibility = View.GONE
        binding.tvSessionMaxReached.visibility = View.GONE
        binding.layoutSessionEnded.visibility = View.GONE
        binding.tvSessionMined.visibility = View.VISIBLE
        binding.llSessionProgress.visibility = View.GONE
        binding.llError.visibility = View.GONE

        // Each branch reveals only the sections its state needs; any state not listed keeps
        // everything hidden by the reset above.
        when (mining.state) {
            Mining.Companion.State.MINING_NOT_STARTED -> {
                binding.llMiningNotStarted.visibility = View.VISIBLE
                binding.btnBack.visibility = View.VISIBLE
                binding.tvRaceDates.visibility = View.VISIBLE

                // Before the event starts, the user sees either the notifications-enabled row or a
                // button that asks for the permission.
                if (AppUtils.hasPermission(context, "android.permission.POST_NOTIFICATIONS")) {
                    binding.llNotificationsEnabled.visibility = View.VISIBLE
                } else {
                    binding.btnRequestNotificationPermission.visibility = View.VISIBLE
                }
            }
            // The user can start the first session; the session-mined label is hidden because
            // nothing has been mined yet.
            Mining.Companion.State.BEFORE_FIRST_MINING_SESSION -> {
                binding.sectionMinTokenSeparatorLine.visibility = View.VISIBLE
                binding.sectionMinTokenSeparatorLineShort.visibility = View.VISIBLE
                binding.sectionSessionMiningStartedDetails.visibility = View.VISIBLE
                binding.llMiningStats.visibility = View.VISIBLE
                binding.llSessionProgress.visibility = View.VISIBLE

                binding.btnAction.visibility = View.VISIBLE
                binding.btnAction.setButtonText(R.string.button_start_mining)
                binding.btnAction.setOnClickListener { onStartMiningClicked(mining, it) }

                // The locked panel shows while the user is still below the claim minimum; the same
                // check recurs in the session states.
                if (!mining.minToClaimReached()) {
                    binding.llMinTokenLocked.visibility = View.VISIBLE
                }

                binding.tvSessionMined.visibility = View.GONE
            }
            // While mining, btnAction opens the speed-upgrade dialog, and the hint below matches
            // how speed is boosted for this event.
            Mining.Companion.State.DURING_MINING_SESSION -> {
                binding.sectionMinTokenSeparatorLine.visibility = View.VISIBLE
                binding.sectionMinTokenSeparatorLineShort.visibility = View.VISIBLE
                binding.sectionSessionMiningStartedDetails.visibility = View.VISIBLE
                binding.llMiningStats.visibility = View.VISIBLE
                binding.llSessionProgress.visibility = View.VISIBLE
                binding.btnAction.visibility = View.VISIBLE
                binding.btnAction.setButtonText(R.string.button_boost_mining_rate)
                binding.btnAction.setOnClickListener { onSpeedUpgradeClicked(mining, it) }

                if (mining.miningUpgradeType == Mining.Companion.MiningUpgradeType.FRIENDS) {
                    binding.tvInviteFriendsHint.visibility = View.VISIBLE
                } else {
                    binding.tvBuyTicketsHint.visibility = View.VISIBLE
                }

                if (!mining.minToClaimReached()) {
                    binding.llMinTokenLocked.visibility = View.VISIBLE
                }

                // At the maximum rate, the boost button is disabled and a notice explains why.
                if (mining.isMaxRateSpeedReached()) {
                    binding.btnAction.changeState(ButtonView.Companion.State.DISABLED)
                    binding.tvSessionMaxReached.visibility = View.VISIBLE
                }
            }
            // After a session ends, the progress bar gives way to the session-ended layout and
            // btnAction restarts mining.
            Mining.Companion.State.MINING_SESSION_ENDED -> {
                binding.sectionMinTokenSeparatorLine.visibility = View.VISIBLE
                binding.sectionMinTokenSeparatorLineShort.visibility = View.VISIBLE
                binding.sectionSessionMiningStartedDetails.visibility = View.VISIBLE
                binding.llMiningStats.visibility = View.VISIBLE
                binding.layoutSessionEnded.visibility = View.VISIBLE

                binding.btnAction.visibility = View.VISIBLE
                binding.btnAction.setButtonText(R.string.button_restart_mining)
                binding.btnAction.setOnClickListener { onRestartMiningClicked(mining, it) }

                if (!mining.minToClaimReached()) {
                    binding.llMinTokenLocked.visibility = View.VISIBLE
                }
            }
            // The pool is exhausted: both upgrade buttons are disabled, and the message depends on
            // whether the user took part.
            Mining.Companion.State.FULLY_MINED -> {
                binding.sectionMinTokenSeparatorLine.visibility = View.VISIBLE
                binding.sectionMinTokenSeparatorLineShort.visibility = View.VISIBLE
                binding.llMiningEnded.visibility = View.VISIBLE
                binding.sectionSessionMiningStartedDetails.visibility = View.VISIBLE

                binding.btnStorageUpgrade.changeState(ButtonView.Companion.State.DISABLED)
                binding.btnBooster.changeState(ButtonView.Companion.State.DISABLED)

                // Without a miningUser the user never joined, so there is no reward to claim.
                if (mining.miningUser == null) {
                    binding.tvSessionEnded.text = getString(R.string.text_stay_tuned_for_upcoming_events)
                } else {
                    binding.tvSessionEnded.text = getString(R.string.text_claim_reward_at_the_end_of_the_event)
                    if (!mining.minToClaimReached()) {
                        binding.llUserNeedMinToken.visibility = View.VISIBLE
                    }
                }

                // The notifications-enabled row only makes sense for participants, but the
                // permission button is offered to anyone without the permission.
                if (AppUtils.hasPermission(context, "android.permission.POST_NOTIFICATIONS")) {
                    if (mining.miningUser != null) {
                        binding.llNotificationsEnabled.visibility = View.VISIBLE
                    }
                } else {
                    binding.btnRequestNotificationPermission.visibility = View.VISIBLE
                }
            }
            // After the event ends, stats appear only for participants, and both upgrade buttons
            // stay disabled.
            Mining.Companion.State.MINING_ENDED -> {
                binding.sectionMinTokenSeparatorLine.visibility = View.VISIBLE
                binding.sectionMinTokenSeparatorLineShort.visibility = View.VISIBLE
                binding.sectionSessionMiningStartedDetails.visibility = View.VISIBLE

                // Participants below the claim minimum are told they cannot claim.
                if (mining.miningUser != null && !mining.minToClaimReached()) {
                    binding.llUserNeedMinToken.visibility = View.VISIBLE
                }

                if (mining.miningUser != null) {
                    binding.llMiningStats.visibility = View.VISIBLE
                    binding.llSessionProgress.visibility = View.VISIBLE
                }

                binding.btnStorageUpgrade.changeState(ButtonView.Companion.State.DISABLED)
                binding.btnBooster.changeState(ButtonView.Companion.State.DISABLED)
            }
            else -> {}
        }

        // FRIENDS events show the team row; other events show invested tickets out of the cap.
        if (mining.miningUpgradeType == Mining.Companion.MiningUpgradeType.FRIENDS) {
            binding.llInviteFriends.visibility = View.VISIBLE
            binding.llBuyTickets.visibility = View.GONE
            binding.tvActiveMiners.text = "${mining.miningUser?.activeMinersCount ?: 0}"

            // Green icon and the friends total when at least one miner is active; otherwise a red
            // icon and an empty total.
            if ((mining.miningUser?.activeMinersCount ?: 0) > 0) {
                binding.ivInviteFriendsStatus.setImageResource(R.drawable.ic_green_circles)
                binding.tvTotalFriends.text = "/${mining.miningUser?.friendsCount ?: 0}"
            } else {
                binding.ivInviteFriendsStatus.setImageResource(R.drawable.ic_red_circles)
                binding.tvTotalFriends.text = ""
            }
        } else {
            binding.llInviteFriends.visibility = View.GONE
            binding.llBuyTickets.visibility = View.VISIBLE
            // Tickets invested so far against speed.capCount, each falling back to 0 when missing.
            binding.tvTicketInvested.text = "${mining.miningUser?.countOfSpeedImprovements ?: 0}"
            binding.tvTicketTotal.text = "/${mining.speed?.capCount ?: 0}"
        }

        // Tickers start only while pendingMicroToken is zero; once ticking raises it, later binds
        // go straight to updateMiningStats, so repeated loads do not stack new tick flows.
        if (pendingMicroToken == 0L) {
            // Needs a miningUser whose session is still running; a null user or an ended session
            // goes straight to drawing the stats.
            if (mining.miningUser?.miningSessionEnded == false) {
                if (mining.miningUser!!.checkTimestamp != null) {
                    // Estimate since the last server check: the per-second rate times elapsed
                    // seconds; for example, 7200 per hour and 90 s give 2 × 90 = 180.
                    pendingMicroToken = ((viewModel.mining ?: mining).miningRate / 3600) * abs(DateUtils.getSecondsUntil(mining.miningUser!!.checkTimestamp))

                    // Set before launch because the tick flow checks this flag before its first
                    // emission.
                    sessionActive = true
                    // Runs on the view's lifecycleScope, so it is cancelled with the view as well
                    // as ended by sessionActive.
                    createSessionTickFlow(0.7.toDuration(DurationUnit.SECONDS))
                        .onEach {
                            // Mining rate is per hour; add the share of one 0.7 s tick
                            pendingMicroToken += ((viewModel.mining ?: mining).miningRate / 5142.857142857143).toLong()

                            // Reads the latest loaded Mining on each tick, so a reload during the
                            // session changes the target immediately.
                            val sessionTotal = viewModel.mining?.miningUser?.currentSessionMicroToken ?: 0L
                            val sessionMined = viewModel.mining?.miningUser?.currentSessionMicroTokenMined ?: 0L
                            // Once the estimate reaches the session target, the flag stops the
                            // tick loop and the estimate is clamped to exactly the remaining
                            // amount.
                            if (sessionTotal <= sessionMined + pendingMicroToken) {
                                sessionActive = false
                                // Clamping makes the labels show the full target instead of an
                                // overshoot; for example, target 1000 with 900 mined sets pending
                                // to 100.
                                pendingMicroToken = (viewModel.mining?.miningUser?.currentSessionMicroToken ?: 0L) -
                                    (viewModel.mining?.miningUser?.currentSessionMicroTokenMined ?: 0L)
                                updateMiningStats(binding)
                                // Waits 2 s with the full bar shown, then resets the estimate and
                                // reloads the server state.
                                Handler().postDelayed({ resetAndRefresh() }, 2000L)
                            } else {
                                updateMiningStats(binding)
                            }
                        }
                        .launchIn(viewLifecycleOwner.lifecycleScope)

                    // This flow has no stop condition. It runs until the view's lifecycleScope
                    // is cancelled, refreshing the booster countdown every second.
                    createPeriodicFlow(1.toDuration(DurationUnit.SECONDS))
                        .onEach { updateBoosterView(binding) }
                        .launchIn(viewLifecycleOwner.lifecycleScope)
                } else {
                    updateMiningStats(binding)
                }
            } else {
                updateMiningStats(binding)
            }
        } else {
            updateMiningStats(binding)
        }

        // At full storage the upgrade button is replaced by a notice; otherwise the button
        // returns.
        if (mining.isMaxStorageCapacityReached()) {
            binding.btnStorageUpgrade.visibility = View.GONE
            binding.llMaxStorageReached.visibility = View.VISIBLE
        } else {
            binding.btnStorageUpgrade.visibility = View.VISIBLE
            binding.llMaxStorageReached.visibility = View.GONE
        }

        // Applied after the state branch, so reaching the claim maximum overrides any state:
        // action and back buttons are hidden and notification options are shown.
        if (mining.maxToClaimReached()) {
            binding.sectionMaxToClaim.visibility = View.VISIBLE
            binding.llMinReached.visibility = View.VISIBLE
            binding.tvMinTokenReached.text =
                getString(R.string.text_max_to_claim_reached, VirtualToken.getNumberAsAcronym(mining.pool.maxToClaimMicroToken), mining.currency.name)

            // Hides the action button even if the state branch revealed it.
            binding.btnAction.visibility = View.GONE
            binding.btnBack.visibility = View.GONE
            binding.sectionMinTokenSeparatorLineShort.visibility = View.GONE

            if (AppUtils.hasPermission(context, "android.permission.POST_NOTIFICATIONS")) {
                binding.llNotificationsEnabled.visibility = View.VISIBLE
            } else {
                binding.btnRequestNotificationPermission.visibility = View.VISIBLE
            }
        }

        // Also runs every second while a session ticks; this call covers binds that start no
        // ticker.
        updateBoosterView(binding)

        // In FRIENDS events the team button opens the team screen; otherwise it replays btnAction.
        if (mining.miningUpgradeType == Mining.Companion.MiningUpgradeType.FRIENDS) {
            binding.btnViewTeam.setOnClickListener { onTeamClicked(mining, it) }
        } else {
            binding.btnViewTeam.setOnClickListener { onActionTapped(binding, it) }
        }

        if (!TextUtils.isEmpty(mining.description)) {
            binding.tvAmmoProgressTitle.visibility = View.VISIBLE
        }
    }

    /**
     * Cold flow that, once collected, emits immediately after initialDelay and then once every
     * period until the collecting scope is cancelled.
     */
    fun createPeriodicFlow(
        period: Duration,
        initialDelay: Duration = Duration.ZERO
    ): Flow<Unit> {
        return flow {
            delay(initialDelay)
            while (true) {
                emit(Unit)
                delay(period)
            }
        }
    }

    /**
     * Like createPeriodicFlow, but it rechecks sessionActive before each emission, so clearing the
     * flag ends the flow after the current delay without cancelling the scope.
     */
    fun createSessionTickFlow(
        period: Duration,
        initialDelay: Duration = Duration.ZERO
    ): Flow<Unit> {
        return flow {
            delay(initialDelay)
            // Checked before the first emission too, so the flow completes at once if the flag is
            // false when collection starts.
            while (sessionActive) {
                emit(Unit)
                delay(period)
            }
        }
    }

    /**
     * Switches between the active-boost card and the booster button; it reads viewModel.mining, so
     * it reflects the latest load.
     */
    private fun updateBoosterView(binding: MiningBinding) {
        val activeBoost = viewModel.mining?.activeBoost

        // Remaining time is computed from the boost end on each call, so the 1 s flow makes it
        // count down.
        if (activeBoost != null) {
            binding.btnBooster.visibility = View.GONE
            binding.tvBoosterDuration.visibility = View.VISIBLE
            binding.clBoostCard.visibility = View.VISIBLE
            binding.tvBoosterDuration.text = DateUtils.getTimeRemaining(activeBoost.endTimestamp, true)
            binding.tvBoosterMultiplier.text = "${activeBoost.multiplier}" + "×"
            binding.tvBoosterMinutes.text = DateUtils.getTimeRemaining(activeBoost.endTimestamp, false)
        } else {
            binding.btnBooster.visibility = View.VISIBLE
            binding.tvBoosterDuration.visibility = View.GONE
            binding.clBoostCard.visibility = View.GONE

            // The adManager may be null, and the branches below treat that case differently from
            // an ad that is not ready.
            val adManager = AppController.adManager
            // Disabled only when an ad manager exists but is not ready. Without an ad manager the
            // button stays in its default state. During a session an ad that loads later enables
            // it again on the next periodic update.
            if (adManager != null && !adManager.isAdReady()) {
                binding.btnBooster.changeState(ButtonView.Companion.State.DISABLED)
            } else if (binding.btnBooster.state == ButtonView.Companion.State.DISABLED &&
                viewModel.mining?.state == Mining.Companion.State.DURING_MINING_SESSION) {
                binding.btnBooster.changeState(ButtonView.Companion.State.DEFAULT)
            }
        }
    }

    /**
     * The upgrade type is captured by the listener, so the dialog's request carries the type
     * chosen here.
     */
    private fun showUpgradeDialog(mining: Mining, type: String) {
        // Called from btnAction, which the onboarding timers can click after the fragment is
        // detached.
        if (!isAdded) return

        // The dialog reports back through this listener, and the view model performs the upgrade.
        UpgradeMiningRateDialog.newInstance(mining, object : UpgradeMiningRateDialog.UpgradeListener {
            override fun onUpgradeRequested(mining: Mining) {
                viewModel.upgradeMining(mining, type)
            }
        }).show(requireActivity().supportFragmentManager, UpgradeMiningRateDialog.getTag())
    }

    /**
     * Nothing opens until the first load has produced a Mining.
     */
    private fun showCapacityDialog(view: View) {
        if (viewModel.mining != null) {
            // The dialog reference is kept in capacityDialog, so later binds can refresh it.
            capacityDialog = MiningStorageUpgradeDialog.newInstance(viewModel.mining!!, object : MiningStorageUpgradeDialog.UpgradeListener {
                override fun onUpgrade(mining: Mining) {
                    viewModel.upgradeMining(mining, UpgradeMiningRpcRequest.UPGRADE_TYPE_STORAGE)
                }
            }).also { it.show(requireActivity().supportFragmentManager, MiningStorageUpgradeDialog.getTag()) }
        }
    }

    /**
     * False while an ad shown by showBoosterAd is on screen; a CLOSED event sets it back to true.
     */
    private var adAvailable = true
    /**
     * Set when a reward is granted; together with adAvailable it decides when both ad events have
     * arrived.
     */
    private var adLoaded = false

    /**
     * Kept as a field, so the same instance can be removed from rewardGranted later.
     */
    private val adReadyObserver = Observer<Boolean> {
        onAdReadyChanged(it)
    }

    /**
     * Kept as a field, so the same instance can be removed from events later.
     */
    private val adStateObserver = Observer<AdManager.AdEvent> {
        onAdStateChanged(it)
    }

    /**
     * Shows a rewarded ad only when one is ready; the reload follows once both the reward and the
     * close event have arrived.
     */
    private fun showBoosterAd() {
        val adManager = AppController.adManager

        // With no adManager or no ready ad, the click does nothing.
        if (adManager != null && adManager.isAdReady()) {
            // Marks the ad as on screen, so a reward that arrives before the close waits for
            // CLOSED.
            adAvailable = false

            // observeForever is tied to no lifecycle, so these observers must be removed by hand:
            // scheduleAdRefresh and onDestroyView do that.
            AppController.adManager!!.events.observeForever(adStateObserver)
            AppController.adManager!!.rewardGranted.observeForever(adReadyObserver)

            // The data model tags the ad as a mining-booster reward for this event, using the
            // initial Mining's id.
            AppController.adManager!!.showAd(
                AdSaveActionRpcRequest.Companion.DataModel(
                    null,
                    null,
                    AdSaveActionRpcRequest.AD_GET_GET_MINING_BOOSTER,
                    AdSaveActionRpcRequest.AD_TYPE_REWARDED,
                    AdSaveActionRpcRequest.AD_PLACE_MINING,
                    AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE,
                    0,
                    1.0f,
                    false,
                    mining?.id
                )
            )
        }
    }

    /**
     * Reloads the Mining, so the new boost shows up in updateBoosterView after the rebind.
     */
    private fun refreshAdState() {
        viewModel.loadMining()
    }

    /**
     * Runs once both ad events have arrived: it detaches both forever-observers, then reloads 1 s
     * later.
     */
    private fun scheduleAdRefresh() {
        // The not-null assertion relies on showBoosterAd having seen a non-null adManager before
        // attaching these observers.
        AppController.adManager!!.events.removeObserver(adStateObserver)
        AppController.adManager!!.rewardGranted.removeObserver(adReadyObserver)

        // The reload is delayed 1 s and posted through a Handler, so it runs later on the main
        // thread.
        Handler().postDelayed({ refreshAdState() }, 1000L)
    }

    /**
     * Reward callback: records the reward, and if the ad was already closed it schedules the
     * reload now.
     */
    private fun onAdReadyChanged(ready: Boolean?) {
        if (ready == true) {
            // If the ad is still open, the CLOSED handler will see this flag and schedule the
            // reload.
            adLoaded = true

            // Covers the order in which the close comes before the reward.
            if (adAvailable) {
                scheduleAdRefresh()
            }
        }
    }

    /**
     * Only CLOSED is acted on; other ad events are ignored.
     */
    private fun onAdStateChanged(state: AdManager.AdEvent?) {
        when (state) {
            AdManager.AdEvent.CLOSED -> {
                // Covers the order in which the reward comes first: adLoaded is already true, so
                // the reload is scheduled here.
                adAvailable = true

                // A close without a reward leaves the observers attached until a later reward or
                // onDestroyView.
                if (adLoaded) {
                    scheduleAdRefresh()
                }
            }
            else -> {}
        }
    }

    /**
     * Clears the local mining state and ad observers, so a recreated view starts from a fresh
     * load.
     */
    override fun onDestroyView() {
        super<Fragment>.onDestroyView()
        // Stops the session tick loop; the view's lifecycleScope is also cancelled with the view.
        sessionActive = false
        // Zero lets the next bindMining compute a new estimate and start the tickers again.
        pendingMicroToken = 0L
        // Safe calls here because adManager may be null, unlike in scheduleAdRefresh, which only
        // runs after an ad was shown.
        AppController.adManager?.events?.removeObserver(adStateObserver)
        AppController.adManager?.rewardGranted?.removeObserver(adReadyObserver)
    }
}
