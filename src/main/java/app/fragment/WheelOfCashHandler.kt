/*
 * Drives a prize-wheel screen: it inflates DailyRewardBinding, gets a SpinWheelViewModel, watches
 * its LiveData, and implements WheelListener so that onSpinsUpdated can switch between the spin
 * button, the more-spins button and the spinning card. A tap goes through onSpinClicked, which
 * picks the free, ticket or ad path. The wheel animates whenever selectedIndex emits a
 * non-negative index. When it lands, handleRewardWin credits the balance bar and plays a Lottie
 * flight, and prizes are fetched again 1.5 s later. The view model's lastReward and the
 * cashWheelEnabled flag are shared between observers, and onCreateView must run before anything
 * that touches binding or viewModel.
 */
package app.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.common.PlayMode
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.model.SpinDailyReward
import com.galvibex.android.app.model.StreakSpinInfo
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.view.LoadingView
import com.galvibex.android.app.view.UserBalanceActionBar
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.lucky_wheel.LuckyItem
import com.galvibex.android.app.view.lucky_wheel.LuckyWheelView
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

import app.databinding.DailyRewardBinding
import app.dialog.DailyRewardStreakDialog
import app.dialog.SignUpDialog
import app.dialog.WocInfoDialog
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import app.util.FirebaseEvents
import app.util.StreakNotifier
import app.viewmodel.SpinWheelViewModel

import com.galvibex.android.app.config.RemoteConfig
import com.galvibex.android.app.animation.TicketAnimator

import org.greenrobot.eventbus.EventBus

/**
 * binding and viewModel are lateinit and assigned only in onCreateView, so every other member
 * relies on that having happened first.
 */
class WheelOfCashHandler : Fragment(), SpinWheelViewModel.WheelListener {

    /**
     * Passed to luckyWheel.setRound in setupViews; its unit is whatever LuckyWheelView expects.
     */
    private val roundCount = 3
    /**
     * Passed to luckyWheel.setTimePerRound in setupViews together with roundCount.
     */
    private val timePerRound = 150

    /**
     * AppPrefs key holding "<today> <streakDays>" from the last time the streak dialog was shown,
     * so the dialog appears at most once per day and streak value.
     */
    private val lastRewardDialogKey = "LAST_DAILY_REWARD_DIALOG_SHOWN"

    private lateinit var binding: DailyRewardBinding
    private lateinit var viewModel: SpinWheelViewModel

    /**
     * Set true when wheelOfCash emits true. The next luckyItems emission that has a lastReward
     * uses it to aim at the BOOSTER slot, then resets it, so it affects a single wheel update.
     */
    private var cashWheelEnabled = false
    /**
     * Records the last value passed to setUserVisibleHint.
     */
    private var userVisible = false

    /**
     * Kept as one instance so updateSpinButtonLabel can remove it before observing again; it
     * clears the icon and ticket price so the button shows only the countdown text.
     */
    private val timerObserver = Observer<String> { s: String ->
        requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setIcon(0)
        requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setTickets(0)
        requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).text = s
    }

    /**
     * Shows the pulsing finger hint once: the show_wof_onboarding flag is written before the
     * animation starts, so later calls skip it. Called from setUserVisibleHint only when the view
     * exists.
     */
    private fun showWheelOnboarding() {
        if (AppPrefs.isWofInfoShown()) {
            AppPrefs.putBoolean("show_wof_info", false)
        }
        // show onboarding
        if (AppPrefs.isWofInfoShown() && !AppPrefs.getBooleanOr("show_wof_onboarding", false)) {
            AppPrefs.putBoolean("show_wof_onboarding", true)
            requireView().findViewById<NewFingerAnimationView>(R.id.fingerAnimation).visibility = View.VISIBLE
            requireView().findViewById<NewFingerAnimationView>(R.id.fingerAnimation).startPulseAnimation()
        }
    }

    /**
     * While the wheel is locked, the spin controls are hidden and the collect button shows how
     * many missions remain. onSpinsUpdated calls this last so the locked state overrides the
     * visibility it has just set; the else branch only hides the collect button.
     */
    fun updateOnboardingUi() {
        if (!AppPrefs.isWofInfoShown()) {
            binding.collectButton.visibility = View.VISIBLE

            // Example: a remote value of 5 and finished_mission_order 2 give 3, so the plural text
            // reads "unlock in 3 missions".
            val missionsLeft = RemoteConfig.getInt("app_onboarding_wheel_of_fortune", 0) - AppPrefs.getIntOr("finished_mission_order", 0)

            binding.collectButton.text = resources.getQuantityString(
                R.plurals.unlock_in_x_missions,
                missionsLeft,
                missionsLeft
            )

            binding.moreSpinsBtn.visibility = View.GONE
            binding.spin.visibility = View.GONE
            binding.infoCard.visibility = View.GONE
        } else {
            binding.collectButton.visibility = View.GONE
        }
    }

    /**
     * Maps each wheel item type to a reward type and returns the index of the first match.
     * Example: items [TICKETS, CASH, BOOSTER] and MONEY give 1. If nothing matches it falls back
     * to index 0.
     */
    private fun findTargetIndex(items: ArrayList<LuckyItem>, type: Reward.Type): Int {
        items.forEachIndexed { index, item ->
            val itemType = when (item.type) {
                LuckyItem.Type.BOOSTER -> Reward.Type.BOOSTER
                LuckyItem.Type.CASH -> Reward.Type.MONEY
                LuckyItem.Type.TICKETS -> Reward.Type.TICKETS
                LuckyItem.Type.GMEE -> Reward.Type.GMEE
            }
            if (itemType == type) {
                return index
            }
        }
        return 0
    }

    /**
     * Credits the reward the wheel just landed on. It returns early when there is no lastReward or
     * the view is gone, because the wheel callback can arrive after the view has been destroyed.
     */
    fun handleRewardWin() {

        if (viewModel.lastReward == null || view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView) == null) {
            return
        }

        when (viewModel.lastReward!!.getType()) {
            Reward.Type.MONEY -> {
                // Anonymous users crossing a 300, 500 or 700 cents balance get the keep-playing dialog
                if ((Profile.getLoggedInUser() == null || Profile.getLoggedInUser().isAnonymous()) &&
                    ((requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).cashCount < 300 && requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).cashCount + viewModel.lastReward!!.usdCents >= 300) ||
                        (requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).cashCount < 500 && requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).cashCount + viewModel.lastReward!!.usdCents >= 500) ||
                        (requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).cashCount < 700 && requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).cashCount + viewModel.lastReward!!.usdCents >= 700))
                ) {
                    with(SignUpDialog) {
                        create(SignUpDialog.Factory.Trigger.DAILY_REWARD, object : SignUpDialog.DismissListener {
                            // Switches to the play tab only when the host activity is a
                            // HomeActivity.
                            override fun keepPlaying() {
                                if (activity != null && activity is HomeActivity) {
                                    (activity as HomeActivity).showPlayTab()
                                }
                            }
                        }).show(requireActivity().supportFragmentManager, getTag())
                    }
                }
                // Adds the cents to the bar, then flies coins from the wheel pointer to the cash
                // icon, using the same count.
                requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseUsdCents(viewModel.lastReward!!.usdCents)
                animateRewardFlight(binding.luckyWheel.getPointerImage(), binding.userBalanceView.getCashImage(), viewModel.lastReward!!.getType(), viewModel.lastReward!!.usdCents)
                AppUtils.playSound(context, R.raw.sound_win_real_cash)
            }
            Reward.Type.TICKETS -> {
                // Tickets follow the same pattern as cash, but the flight ends at the ticket icon
                // and no sound is played.
                requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseTicket(viewModel.lastReward!!.tickets)
                animateRewardFlight(binding.luckyWheel.getPointerImage(), binding.userBalanceView.getTicketImage(), viewModel.lastReward!!.getType(), viewModel.lastReward!!.tickets)
            }
            Reward.Type.BOOSTER -> {
                // Boosters are not counted into the bar; it is only refreshed, and no flight is
                // played.
                requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).refresh()
                AppUtils.playSound(context, R.raw.sound_booster)
            }
            else -> {
            }
        }
    }

    /**
     * Sets the more-spins state first, then its label.
     */
    private fun updateSpinButtons(disabled: Boolean) {
        updateMoreSpinsButton(disabled)
        updateSpinButtonLabel()
    }

    /**
     * Works out whether the more-spins button is enabled. It is disabled when there are no spins
     * of any kind, or while the caller passes disabled=true (for example during loading).
     * Otherwise the play mode decides.
     */
    private fun updateMoreSpinsButton(disabled: Boolean) {
        val moreSpinBtn = requireView().findViewById<ButtonView>(R.id.moreSpinsBtn)
        moreSpinBtn.changeType(ButtonView.Companion.Type.BUY_FOR_ADS_AND_TICKETS)
        if (viewModel.bonusSpinsAvailable || viewModel.getSpinsAvailable() > 0) {
            if (disabled) {
                moreSpinBtn.changeState(ButtonView.Companion.State.DISABLED)
            } else {
                // hasAds is false when userSessionHelper is null.
                val hasAds = AppController.userSessionHelper != null && AppController.userSessionHelper?.isAdReady() ?: false
                val tickets = viewModel.prefsHelper.getInt("pref_user_tickets")
                moreSpinBtn.changeState(
                    when (viewModel.bonusSpinsMethod) {
                        PlayMode.Mode.FREE -> ButtonView.Companion.State.DEFAULT
                        PlayMode.Mode.ADS_DISABLE -> ButtonView.Companion.State.DEFAULT
                        PlayMode.Mode.ADS -> when {
                            hasAds -> ButtonView.Companion.State.DEFAULT
                            else -> ButtonView.Companion.State.DISABLED
                        }
                        PlayMode.Mode.TICKETS -> when {
                            // Example: 40 tickets against a price of 50 disables the button in the
                            // ticket modes.
                            tickets >= viewModel.bonusSpinsPriceTickets -> ButtonView.Companion.State.DEFAULT
                            else -> ButtonView.Companion.State.DISABLED
                        }
                        PlayMode.Mode.TICKETS_AND_ADS_DISABLE -> when {
                            tickets >= viewModel.bonusSpinsPriceTickets -> ButtonView.Companion.State.DEFAULT
                            else -> ButtonView.Companion.State.DISABLED
                        }
                        PlayMode.Mode.TICKETS_AND_ADS -> when {
                            // This mode needs both a ready ad and enough tickets.
                            hasAds && tickets >= viewModel.bonusSpinsPriceTickets -> ButtonView.Companion.State.DEFAULT
                            else -> ButtonView.Companion.State.DISABLED
                        }
                    })
            }
        } else {
            moreSpinBtn.changeState(ButtonView.Companion.State.DISABLED)
        }
    }

    /**
     * Removes timerObserver first so repeated calls never stack observers. With no spins of either
     * kind the button shows the live timer. Otherwise the label, icon and ticket price are set
     * from bonusSpinsMethod.
     */
    private fun updateSpinButtonLabel() {
        viewModel.timerText.removeObserver(timerObserver)
        if (!viewModel.bonusSpinsAvailable && viewModel.getSpinsAvailable() <= 0) {
            // No spins left: the button shows the timer text
            viewModel.timerText.observe(viewLifecycleOwner, timerObserver)

            return
        }

        // Read once here and used only by the TICKETS_AND_ADS branch.
        val adAvailable = AppController.userSessionHelper != null && AppController.userSessionHelper?.isAdReady() ?: false

        when (viewModel.bonusSpinsMethod) {
            PlayMode.Mode.FREE -> {
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).text = getString(R.string.text_spin)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setIcon(0)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setTickets(0)
            }
            PlayMode.Mode.ADS_DISABLE -> {
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).text = getString(R.string.text_spin)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setIcon(0)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setTickets(0)
            }
            PlayMode.Mode.ADS -> {
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).text = getString(R.string.text_spin_for_something)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setIcon(R.drawable.ic_rewarded_add)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setTickets(0)
            }
            PlayMode.Mode.TICKETS -> {
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).text = getString(R.string.text_spin_for_something)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setIcon(0)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setTickets(viewModel.bonusSpinsPriceTickets)
            }
            PlayMode.Mode.TICKETS_AND_ADS_DISABLE -> {
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).text = getString(R.string.text_spin_for_something)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setIcon(0)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setTickets(viewModel.bonusSpinsPriceTickets)
            }
            PlayMode.Mode.TICKETS_AND_ADS -> {
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).text = when {
                    // The ad icon and ticket price stay shown; only the text changes when no ad is
                    // ready.
                    adAvailable -> getString(R.string.text_spin_for_something)
                    else -> getString(R.string.text_ad_unavailable)
                }
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setIcon(R.drawable.ic_rewarded_add)
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).setTickets(viewModel.bonusSpinsPriceTickets)
            }
        }
    }

    /**
     * Sets up the balance bar, the press effects and the wheel timing. The item-selected callback
     * is the point where a finished spin turns into a credited reward.
     */
    private fun setupViews() {
        // Setup hud
        binding.userBalanceView.showPlusBtn()
        binding.userBalanceView.showProfile(false)
        binding.userBalanceView.setParent(viewLifecycleOwner)
        binding.userBalanceView.refresh()

        binding.spin.setOnTouchListener(PressEffectListener(binding.spin, PressEffectListener.Type.BUTTON_SOLID))
        binding.moreSpinsBtn.setOnTouchListener(PressEffectListener(binding.moreSpinsBtn, PressEffectListener.Type.BUTTON_SOLID))

        binding.luckyWheel.setRound(roundCount)
        binding.luckyWheel.setTimePerRound(timePerRound)
        binding.luckyWheel.setLuckyRoundItemSelectedListener(object : LuckyWheelView.LuckyRoundItemSelectedListener {
            override fun LuckyRoundItemSelected(index: Int) {
                handleRewardWin()
                // Handler() takes the looper of the calling thread, here the one that delivers the
                // wheel callback.
                val handler = Handler()
                // Refetches prizes 1500 ms after landing, which gives the credit animation time
                // before the wheel data changes.
                handler.postDelayed({ viewModel.fetchPrizes() }, 1_500)
            }
        })
        binding.lifecycleOwner = viewLifecycleOwner
        binding.wheelProgress.setOnClickListener { openSpinInfoDialog(it) }
        // Runs last so a locked wheel hides the spin controls right after setup.
        updateOnboardingUi()
    }

    private fun openSpinInfoDialog(view: View) {
        WocInfoDialog.newInstance().also { it.show(requireActivity().supportFragmentManager, WocInfoDialog.getTag()) }
    }

    /**
     * Shows the streak dialog only when a daily reward exists and its wheel is not disabled.
     */
    private fun showWheelOfCashDialog(it: ArrayList<StreakSpinInfo>, dailyReward: SpinDailyReward?, streakDays: Int) {
        if (dailyReward != null && !dailyReward.wheelOfCashDisabled) {
            DailyRewardStreakDialog.newInstance(it, dailyReward, streakDays).also {
                it.show(
                    requireActivity().supportFragmentManager, DailyRewardStreakDialog.getTag()
                )
            }
        }
    }

    /**
     * Shows the more-spins button with its current state. If no ad is ready yet, it checks again
     * every 500 ms through checkMoreSpinsVisible until an ad is ready or the view is gone.
     */
    private fun showMoreSpinsButton() {
        updateSpinButtons(false)
        requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).visibility = View.VISIBLE
        if (!(AppController.userSessionHelper != null && AppController.userSessionHelper!!.isAdReady())) {
            Handler().postDelayed({ checkMoreSpinsVisible() }, 500)
        }
    }

    private fun checkMoreSpinsVisible() {
        // Stops the 500 ms re-check once the fragment's view or the button no longer exists.
        if (view?.findViewById<ButtonView>(R.id.moreSpinsBtn) != null) {
            showMoreSpinsButton()
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun observeViewModel() {
        viewModel.luckyItems.observe(viewLifecycleOwner) { list: ArrayList<LuckyItem> ->
            if (!list.isEmpty()) {
                requireView().findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.contentLayout).visibility = View.VISIBLE

                if (viewModel.lastReward != null) {
                    // After a win, updateData gets the index of the reward's slot. When the cash
                    // wheel was flagged, the BOOSTER slot is used instead, once.
                    requireView().findViewById<LuckyWheelView>(R.id.luckyWheel).updateData(
                        list, findTargetIndex(list, if (cashWheelEnabled) Reward.Type.BOOSTER else viewModel.lastReward!!.getType())
                    )
                    if (cashWheelEnabled) {
                        cashWheelEnabled = false
                    }
                } else {
                    // With no reward yet, the wheel is given its first set of items.
                    requireView().findViewById<LuckyWheelView>(R.id.luckyWheel).setData(list, false)
                }
                updateOnboardingUi()
            }
        }

        viewModel.selectedIndex.observe(viewLifecycleOwner) { integer: Int ->
            if (integer >= 0) {
                AppUtils.playSound(context, R.raw.sound_lucky_wheel)
                requireView().findViewById<LuckyWheelView>(R.id.luckyWheel).startLuckyWheelWithTargetIndex(integer)
            }
        }

        viewModel.wheelOfCash.observe(viewLifecycleOwner) { b: Boolean ->
            if (b) {
                cashWheelEnabled = true
            }
            // The wheel switches appearance both ways, while the flag is only ever set here, never
            // cleared.
            requireView().findViewById<LuckyWheelView>(R.id.luckyWheel).setCashWheel(b)
        }

        // While loading, the spin button is gold and disabled, and the more-spins button is
        // disabled through updateSpinButtons.
        viewModel.loading.observe(viewLifecycleOwner) { b: Boolean ->
            requireView().findViewById<ButtonView>(R.id.spin).changeType(ButtonView.Companion.Type.GOLD)
            requireView().findViewById<ButtonView>(R.id.spin).changeState(
                when {
                    b -> ButtonView.Companion.State.DISABLED
                    else -> ButtonView.Companion.State.DEFAULT
                })
            updateSpinButtons(b)
        }
    }

    /**
     * Swaps the spin button for the spinning card and hides the finger hint before claimPrize, so
     * the spin cannot be tapped again during the claim.
     */
    fun startSpinning() {
        requireView().findViewById<CardView>(R.id.spinning).visibility = View.VISIBLE
        requireView().findViewById<ButtonView>(R.id.spin).visibility = View.GONE
        requireView().findViewById<NewFingerAnimationView>(R.id.fingerAnimation).visibility = View.GONE
        viewModel.claimPrize()
    }

    /**
     * Only FREE spins directly and only TICKETS spends tickets; every other mode, including
     * TICKETS_AND_ADS_DISABLE, goes through watchAdForSpin.
     */
    fun onSpinClicked() {
        when (viewModel.bonusSpinsMethod) {
            PlayMode.Mode.ADS_DISABLE -> viewModel.watchAdForSpin()
            PlayMode.Mode.ADS -> viewModel.watchAdForSpin()
            PlayMode.Mode.FREE -> startSpinning()
            PlayMode.Mode.TICKETS -> spendTicketsAndSpin()
            PlayMode.Mode.TICKETS_AND_ADS_DISABLE -> viewModel.watchAdForSpin()
            PlayMode.Mode.TICKETS_AND_ADS -> viewModel.watchAdForSpin()
        }
    }

    /**
     * Deducts the price from the shown balance at once, then asks the view model to buy the spin
     * 2000 ms later.
     */
    fun spendTicketsAndSpin() {
        requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).decreaseTicket(viewModel.bonusSpinsPriceTickets)
        Handler().postDelayed({ notifySpinFinished() }, 2_000)
    }

    private fun notifySpinFinished() {
        viewModel.buySpinWithTickets()
    }

    /**
     * Builds a Lottie JSON from TicketAnimator and plays it in lottieView. The start x moves to
     * the horizontal centre of startImage; the end x is left as is. Both y values move up by 55%
     * of the screen height. Example: a 2000 px screen and a pointer at y 900 give 900 − 1100 =
     * −200.
     */
    fun animateRewardFlight(startImage: ImageView, ticketsEnd: ImageView, type: Reward.Type, count: Int) {
        val ticketComp = StringBuilder()
        val startLoc = IntArray(2)
        val endLoc = IntArray(2)

        startImage.getLocationInWindow(startLoc)
        ticketsEnd.getLocationInWindow(endLoc)

        startLoc[0] += startImage.width / 2
        startLoc[1] -= (AppUtils.getScreenHeight() * 0.55).toInt()
        endLoc[1] -= (AppUtils.getScreenHeight() * 0.55).toInt()

        when (type) {
            Reward.Type.MONEY -> ticketComp.append(
                TicketAnimator.createMoneyAnimation(
                    count, context, startLoc, endLoc
                )
            )
            else -> ticketComp.append(
                TicketAnimator.createTicketAnimation(
                    count, context, startLoc, endLoc
                )
            )
        }

        // The JSON is parsed by the Lottie factory, and the result is applied in the listener,
        // which can fire after the view is gone.
        LottieCompositionFactory.fromJsonString(ticketComp.toString(), null).addListener { composition: LottieComposition? ->
            applyLottieComposition(
                composition
            )
        }
    }

    private fun applyLottieComposition(composition: LottieComposition?) {
        // Drops the animation when the view has been destroyed in the meantime.
        if (view?.findViewById<LottieAnimationView>(R.id.lottieView) == null) {
            return
        }

        requireView().findViewById<LottieAnimationView>(R.id.lottieView).setComposition(composition!!)
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
    }

    /**
     * Order matters: the view model and binding come first, then the listener and observers, then
     * the binding variables and view setup, and the first fetchPrizes runs last so its results
     * reach observers that are already registered.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProviders.of(this).get(SpinWheelViewModel::class.java)
        binding = DailyRewardBinding.inflate(inflater, container, false)

        // Without a context the bare layout is returned with nothing wired.
        if (context == null) {
            return binding.root
        }

        viewModel.setWheelListener(this)
        observeViewModel()

        // Exposes the fragment and view model to the layout's binding expressions.
        binding.data = this
        binding.viewModel = viewModel
        setupViews()
        viewModel.fetchPrizes()
        return binding.root
    }

    /**
     * Called by the view model when spin counts change. It posts a FreeSpins event, then picks
     * which controls to show. Example: with 0 free spins and a bonus available, the more-spins
     * button appears; with 3 free spins, the spin button reads the "x spins for free" text; with
     * 1, it reads "spin".
     */
    override fun onSpinsUpdated() {
        if (view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView) == null) {
            return
        }

        requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).refresh()

        val bonusSpinsAvailable = viewModel.bonusSpinsAvailable
        EventBus.getDefault().post(FreeSpins(viewModel.getSpinsAvailable()))
        if (bonusSpinsAvailable || viewModel.getSpinsAvailable() > 0) {
            // Only bonus spins are left, so the paid or ad button replaces the free spin button.
            if (viewModel.getSpinsAvailable() == 0) {
                showMoreSpinsButton()
                requireView().findViewById<ButtonView>(R.id.spin).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.spinning).visibility = View.GONE
            } else {
                if (viewModel.isSpinRequested()) {
                    requireView().findViewById<ButtonView>(R.id.spin).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.spinning).visibility = View.GONE
                } else {
                    requireView().findViewById<ButtonView>(R.id.spin).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.spinning).visibility = View.GONE
                }
                requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).visibility = View.GONE
            }

            requireView().findViewById<ButtonView>(R.id.spin).text = when {
                viewModel.getSpinsAvailable() == 1 -> getString(R.string.text_spin)
                else -> getString(R.string.text_x_spins_for_free, viewModel.getSpinsAvailable())
            }
        } else {
            // No spins of any kind: the notifier is told all spins are done, and the more-spins
            // button shows the timer through updateSpinButtons.
            StreakNotifier.markAllSpinsDone()
            requireView().findViewById<ButtonView>(R.id.moreSpinsBtn).visibility = View.VISIBLE
            updateSpinButtons(false)
            requireView().findViewById<ButtonView>(R.id.spin).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.spinning).visibility = View.GONE
        }
        val dailyReward = viewModel.dailyReward
        // An active daily reward shows the streak progress. Otherwise the info card is shown only
        // the first time max_woc_spins_allowed is positive, because the pref is written before the
        // card is shown.
        if (dailyReward != null && !dailyReward.wheelOfCashDisabled) {
            binding.wheelProgress.setData(viewModel.streakDays)
            binding.wheelProgress.visibility = View.VISIBLE
            binding.cardView.visibility = View.GONE
        } else {
            if (RemoteConfig.getInt("max_woc_spins_allowed", 0) > 0 && !AppPrefs.getBooleanOr("max_woc_spins_allowed_showed", false)) {
                AppPrefs.putBoolean("max_woc_spins_allowed_showed", true)
                binding.cardView.visibility = View.VISIBLE
            } else {
                binding.cardView.visibility = View.GONE
            }

            binding.wheelProgress.visibility = View.GONE
        }
        updateOnboardingUi()
    }

    /**
     * When the page becomes visible, it logs the open, refetches prizes, and maybe shows the
     * streak dialog. The balance bar and finger hint are handled only when the view already
     * exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser && activity != null) {
            FirebaseEvents.logWofOpened(requireContext())
            viewModel.fetchPrizes()
            // Example: today's date followed by " 4" for a 4-day streak; the dialog shows again
            // only when this string differs from the stored one.
            val currentRewardProgress = "${DateUtils.getToday()} ${viewModel.streakDays}"
            if (viewModel.streakSpinsInfo.isNotEmpty() && !TextUtils.equals(AppPrefs.getString(lastRewardDialogKey, ""), currentRewardProgress)) {
                AppPrefs.putString(lastRewardDialogKey, currentRewardProgress)
                showWheelOfCashDialog(viewModel.streakSpinsInfo, viewModel.dailyReward, viewModel.streakDays)
            }
            if (view != null) {
                requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).refresh()
                showWheelOnboarding()
            }
        }
    }

    /**
     * EventBus payload carrying the free spin count, posted on each onSpinsUpdated.
     */
    class FreeSpins(val freeSpins: Int)

    companion object {
        /**
         * Returns a new fragment with no arguments.
         */
        fun createInstance(): WheelOfCashHandler {
            return WheelOfCashHandler()
        }
    }
}
