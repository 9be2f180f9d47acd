/*
 * Drives the home dashboard screen of a rewards game. It fills a data-bound layout from a
 * RewardsViewModel and shows or hides promo and feature bubbles from feature flags, remote config
 * and one-shot preference keys. The fragment registers itself as the view model's listener, so
 * each completed load calls onChanged, which rebinds promo events, the level path, badges and
 * balance, then runs the onboarding dialogs. Loads start in onResume and when the fragment becomes
 * visible to the user. The same class handles PromoEvent.Callback actions: each first sends a back
 * press to the host activity and then navigates. The shared flag pendingAdCheck links launching a
 * game with the ad check on the next resume.
 */
package app.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.ads.isTextTruncated
import com.galvibex.android.app.config.RemoteConfig
import app.databinding.FragmentPlayBinding
import app.dialog.CreateProfileDialog
import app.dialog.DailyRewardStreakDialog
import app.dialog.LevelRewardDialog
import app.dialog.PiggyBankDialog2
import app.dialog.PromoEventDialog
import app.dialog.SignUpDialog
import app.event.LivesChangedEvent
import app.viewmodel.RewardsViewModel
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Contest
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.PiggyBankSettings
import com.galvibex.android.app.model.PromoEvent
import com.galvibex.android.app.model.PromoEvent.Type
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.ui.activity.ClaimingActivity
import com.galvibex.android.app.ui.activity.ContestActivity
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.LeaderboardActivity
import com.galvibex.android.app.ui.activity.MiningListActivity
import com.galvibex.android.app.ui.activity.NewGameActivity
import com.galvibex.android.app.ui.activity.SquadActivity
import com.galvibex.android.app.ui.activity.base.BaseActivity
import com.galvibex.android.app.view.InitialDialogsView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import app.util.FirebaseEvents

class HomeDashboardFragment : Fragment(), PromoEvent.Callback, RewardsViewModel.Listener {

    /**
     * Builds the fragment and stores the registration flag before it is attached. The flag is read
     * and cleared in onChanged.
     */
    companion object Factory {
        fun newInstance(comeFromRegistration: Boolean) = HomeDashboardFragment().apply {
            setComeFromRegistration(comeFromRegistration)
        }
    }

    /**
     * Obtained in onCreateView and scoped to this fragment. Public getters and setUserVisibleHint
     * check isInitialized because they can be called before the view exists.
     */
    private lateinit var viewModel: RewardsViewModel
    private lateinit var binding: FragmentPlayBinding

    /**
     * Ensures onResume attaches the view model's API service to the host only once per fragment
     * instance. setUserVisibleHint attaches it again on each visible hint, without this guard.
     */
    private var actionBarInitialized = false

    /**
     * Set just before a game activity is launched and consumed on the next onResume, so the ad
     * check runs once on returning from the game.
     */
    private var pendingAdCheck = false

    /**
     * Returns the first active lotto in list order, or null when the view model is not created yet
     * or has no active lottos.
     */
    fun getLotto(): Lotto? {
        return if (::viewModel.isInitialized && viewModel.activeLottos.isNotEmpty()) viewModel.activeLottos[0] else null
    }

    fun getContest(): Contest? {
        return if (::viewModel.isInitialized) viewModel.contest else null
    }

    /**
     * Returns the bubble's top-left position in window coordinates as [x, y]. Returns null when
     * the fragment has no view or the layout has no such bubble.
     */
    fun getLottoBubbleLocation(): IntArray? {
        return if (view?.findViewById<View>(R.id.lottoBubble) != null) {
            val lottoBubble = requireView().findViewById<View>(R.id.lottoBubble)
            val location = IntArray(2)
            lottoBubble.getLocationInWindow(location)
            location
        } else {
            null
        }
    }

    /**
     * Returns the first mining event. Both a null list and an empty list give null.
     */
    fun getMining(): Mining? {
        return if (::viewModel.isInitialized && !viewModel.miningEvents.isNullOrEmpty()) viewModel.miningEvents!![0] else null
    }

    /**
     * Same window-coordinate lookup as the lotto bubble, applied to the mining bubble.
     */
    fun getMiningBubbleLocation(): IntArray? {
        return if (view?.findViewById<View>(R.id.miningBubble) != null) {
            val lottoBubble = requireView().findViewById<View>(R.id.miningBubble)
            val location = IntArray(2)
            lottoBubble.getLocationInWindow(location)
            location
        } else {
            null
        }
    }

    /**
     * Same window-coordinate lookup, applied to the piggy bank bubble.
     */
    fun getPiggyBankBubbleLocation(): IntArray? {
        return if (view?.findViewById<View>(R.id.piggyBankBubble) != null) {
            val lottoBubble = requireView().findViewById<View>(R.id.piggyBankBubble)
            val location = IntArray(2)
            lottoBubble.getLocationInWindow(location)
            location
        } else {
            null
        }
    }

    fun getPiggyBankSettings(): PiggyBankSettings? {
        return if (::viewModel.isInitialized) viewModel.piggyBankSettings else null
    }

    /**
     * Same window-coordinate lookup, applied to the weekly draw bubble.
     */
    fun getWeeklyDrawBubbleLocation(): IntArray? {
        return if (view?.findViewById<View>(R.id.weeklyDrawBubble) != null) {
            val lottoBubble = requireView().findViewById<View>(R.id.weeklyDrawBubble)
            val location = IntArray(2)
            lottoBubble.getLocationInWindow(location)
            location
        } else {
            null
        }
    }

    private var comeFromRegistration = false

    fun setComeFromRegistration(comeFromRegistration: Boolean) {
        this@HomeDashboardFragment.comeFromRegistration = comeFromRegistration
    }

    /**
     * Opens the level reward dialog for the current level, which is taken from the first level
     * mission. If the mission list is empty it falls back to level 1. Nothing happens while the
     * fragment is detached.
     */
    override fun onClaimReward(reward: Reward) {
        if (isAdded) {
            FirebaseEvents.logLevelClaimed(requireContext())
            val fragment = LevelRewardDialog.newInstance(viewModel.getLevelReward(),
                    if (viewModel.getLevelMissions().isEmpty()) 1 else viewModel.getLevelMissions()[0].level)
            fragment.show(requireActivity().supportFragmentManager, LevelRewardDialog.getTag())
        }
    }

    /**
     * Runs after each view model update and refreshes the whole screen in a fixed order. Promo
     * bubbles, the level path and the level label come first. updateVisibilities comes next, which
     * writes the finished-mission prefs and may open the profile dialog. The onboarding dialogs
     * follow, then the play button, badges and balance.
     */
    override fun onChanged() {
        if (!isAdded) return

        binding.loadingView.visibility = View.GONE

        bindPromoEvents(viewModel.promoEvents)

        binding.progressionPath.setData(viewModel.getLevelMissions())
        // Posted rather than called directly, so the scroll runs after the current pass and after
        // the new level data has been applied to the path view.
        binding.nestedScrollView.post { scrollProgressPath() }
        if (viewModel.getLevelMissions().isNotEmpty()) {
            binding.currentLevelText.text = getString(R.string.text_level, viewModel.getLevelMissions()[0].level)
        }

        updateVisibilities()

        showInitialDialogs(viewModel.getCurrentMission())

        // When a level claim is pending, the play button becomes a claim button. onPlayButtonClick
        // uses the same check to decide whether to claim or play.
        if (viewModel.isLevelClaimAvailable()) {
            binding.playButtonText.text = getString(R.string.button_claim)
            binding.playButton.setBackgroundResource(R.drawable.img_claim_button_background)
        } else {
            binding.playButtonText.text = getString(R.string.text_play_exclamation_mark)
            binding.playButton.setBackgroundResource(R.drawable.img_play_button_background)
        }
        // The contest badge shows when the stored ticket count reaches the contest's minimum. A
        // missing contest gives a minimum of 0, so the badge then shows for any ticket count of 0
        // or more. Example: minimum 50 and 30 tickets hides it; 50 tickets shows it.
        if ((viewModel.contest?.minimumTicketsForParticipation ?: 0) <= AppPrefs.getInt("pref_user_tickets")) {
            requireView().findViewById<TextView>(R.id.contestBadge).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.contestBadge).visibility = View.GONE
        }
        // The prize value is multiplied by 100 before formatting. Example: a prize of 25 is passed
        // as 2500. A missing contest shows the formatted value of 0.
        requireView().findViewById<TextView>(R.id.contestText).text = AppUtils.formatCurrencyRounded((viewModel.contest?.prizeUsd ?: 0) * 100)
        // This runs after updateVisibilities. Here the weekly draw bubble is kept only when a
        // contest exists and the feature is enabled, which overrides the visibility set earlier.
        binding.weeklyDrawBubble.visibility = if (viewModel.contest != null && AppPrefs.isWeeklyDrawEnabled()) {
            View.VISIBLE
        } else {
            View.GONE

        }

        if (viewModel.squadReward.tickets > 0 || viewModel.squadReward.usdCents > 0) {
            requireView().findViewById<TextView>(R.id.referralBadge).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.referralBadge).visibility = View.GONE
        }

        binding.userBalanceView.refresh()
        binding.userBalanceView.setLivesDataFun(viewModel.getLives())
        // The claiming badge shows if any one of three conditions holds: the stored user_can_claim
        // flag (true when absent), any lottos waiting to be claimed, or a non-zero squad ticket
        // reward.
        requireView().findViewById<TextView>(R.id.claimingBadge).visibility = if (viewModel.prefsHelper.getBoolean("user_can_claim", true)
                || viewModel.toClaimLottos.isNotEmpty() || viewModel.squadReward.tickets != 0) View.VISIBLE else View.GONE

        if (comeFromRegistration) {
            comeFromRegistration = false
        }

        // One-shot trigger. The flag is cleared before the sign-up dialog is shown, so later data
        // refreshes do not show the dialog again.
        if (AppPrefs.getBooleanOr("got_first_cash", false)) {
            AppPrefs.putBoolean2("got_first_cash", false)

            val fragment = SignUpDialog.create(SignUpDialog.Factory.Trigger.SAVE_MONEY, null)
            fragment.show(requireFragmentManager(), SignUpDialog.getTag())
        }
    }

    /**
     * Shows each feature's introduction at most once, tracked by a preference key per feature.
     * Does nothing until a current mission exists. Where the needed data is missing, it either
     * requests a load or skips; the key stays unset, so the check repeats on the next onChanged.
     */
    private fun showInitialDialogs(activeMission: LevelMission?) {
        if (activeMission == null) return

        // Lotto intro: it needs active lottos. If there are none, it requests them and leaves the
        // key unset, so the next pass retries.
        if (AppPrefs.isLottoOnboardingDone(true) && !AppPrefs.getBooleanOr("show_lotto_initial_dialog", false)) {
            if (viewModel.activeLottos.isNotEmpty()) {
                (activity as HomeActivity).showInitialDialog(InitialDialogsView.Type.LOTTO)
                AppPrefs.putBoolean2("show_lotto_initial_dialog", true)
            } else {
                viewModel.loadLottos()
            }
        }
        // Piggy bank intro: the key is stored before the dialog is shown. Without settings,
        // nothing happens and the check waits for a later pass.
        if (AppPrefs.isPiggyBankOnboardingDone(true) && !AppPrefs.getBooleanOr("show_piggy_bank_initial_dialog", false)) {
            if (viewModel.piggyBankSettings != null) {
                AppPrefs.putBoolean2("show_piggy_bank_initial_dialog", true)
                (activity as HomeActivity).showInitialDialog(InitialDialogsView.Type.PIGGY_BANK)
            }
        }
        if (AppPrefs.isDrawOnboardingDone(true) && !AppPrefs.getBooleanOr("show_contest_initial_dialog", false)) {
            if (viewModel.contest != null) {
                AppPrefs.putBoolean2("show_contest_initial_dialog", true)
                (activity as HomeActivity).showInitialDialog(InitialDialogsView.Type.WEEKLY_DRAW)
            }
        }
        // The wheel key is stored whenever this onboarding step is done, even when the
        // remote-config check below stops the dialog. The check therefore runs only once.
        if (AppPrefs.isWofOnboardingDone(true) && !AppPrefs.getBooleanOr("show_wof_initial_dialog", false)) {
            AppPrefs.putBoolean2("show_wof_initial_dialog", true)
            if (RemoteConfig.getInt("app_onboarding_wheel_of_fortune", 0) >= 0) {
                (activity as HomeActivity).showInitialDialog(InitialDialogsView.Type.WOF)
            }
        }
        if (AppPrefs.isRafflesOnboardingDone(true) && !AppPrefs.getBooleanOr("show_raffle_initial_dialog", false)) {
            AppPrefs.putBoolean2("show_raffle_initial_dialog", true)
            (activity as HomeActivity).showInitialDialog(InitialDialogsView.Type.RAFFLES)
        }

        // Mining intro: a null event list means the data has not been loaded, so it is requested.
        // Any loaded list, even an empty one, triggers the dialog. The team reward bubble is shown
        // whenever the mining onboarding is done.
        if (AppPrefs.isMiningOnboardingDone(false)) {
            if (!AppPrefs.getBooleanOr("show_mining_onboarding", false)) {
                if (viewModel.miningEvents == null) {
                    viewModel.loadMining()
                } else {
                    (activity as HomeActivity).showInitialDialog(InitialDialogsView.Type.MINING)
                    AppPrefs.putBoolean2("show_mining_onboarding", true)
                }
            }
            binding.teamRewardBubble.visibility = View.VISIBLE
        }

    }

    /**
     * Returns the first event in list order that has the requested type and a supported action.
     * Events of that type with unsupported actions are skipped, so a later matching event can
     * still be chosen.
     */
    private fun findPromoEvent(promoEvents: ArrayList<PromoEvent>, type: Type): PromoEvent? {
        for (promoEvent in promoEvents) {
            if (promoEvent.eventType == type && isActionSupported(promoEvent.actionType)) {
                return promoEvent
            }
        }
        return null
    }

    /**
     * Whitelist of the eight actions the dashboard can handle. A null action matches none of them
     * and returns false.
     */
    private fun isActionSupported(action: PromoEvent.Action?): Boolean {
        return action === PromoEvent.Action.NO_ACTION || action === PromoEvent.Action.NO_BUTTON ||
                action === PromoEvent.Action.OPEN_URL || action === PromoEvent.Action.OPEN_REFERRAL ||
                action === PromoEvent.Action.OPEN_LOTTO_DETAIL ||
                action === PromoEvent.Action.OPEN_WHEE_OF_FORTUNE || action === PromoEvent.Action.OPEN_WEEKLY_DRAW ||
                action === PromoEvent.Action.OPEN_DAILY_LEADERBOARD
    }

    /**
     * Each promo section uses the same pattern. A matching event shows its bubble and rebinds the
     * click handler to that event. The promo label is shown only when the message is non-empty,
     * and it is replaced by "!" when the message does not fit. The remaining time is formatted
     * from the event's end timestamp. When no event matches, the bubble is hidden.
     */
    private fun bindPromoEvents(promoEvents: ArrayList<PromoEvent>) {
        // Lucky games
        val luckyGamesEvent = findPromoEvent(promoEvents, Type.LUCKY_GAMES)
        if (luckyGamesEvent != null) {
            binding.luckyGamesBubble.setOnClickListener { onLuckyGamesClick(luckyGamesEvent) }
            if (TextUtils.isEmpty(luckyGamesEvent.promoMessage)) {
                requireView().findViewById<View>(R.id.luckyGamesPromo).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.luckyGamesPromoText).text = luckyGamesEvent.promoMessage
                if (requireView().findViewById<TextView>(R.id.luckyGamesPromoText).isTextTruncated()) {
                    requireView().findViewById<TextView>(R.id.luckyGamesPromoText).text = "!"
                }
                requireView().findViewById<View>(R.id.luckyGamesPromo).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.luckyGamesText).text =
                    DateUtils.getRemainingShort(luckyGamesEvent.endTimestamp)
            binding.luckyGamesBubble.visibility = View.VISIBLE
        } else {
            binding.luckyGamesBubble.visibility = View.GONE
        }

        // Weekly Prizes
        val weeklyPrizesEvent = findPromoEvent(promoEvents, Type.WEEKLY_CONTEST_DRAW)
        if (weeklyPrizesEvent != null) {
            binding.weeklyPrizesBubble.setOnClickListener { onWeeklyPrizesClick(weeklyPrizesEvent) }
            if (TextUtils.isEmpty(weeklyPrizesEvent.promoMessage)) {
                requireView().findViewById<View>(R.id.weeklyPrizesPromo).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.weeklyPrizesPromoText).text = weeklyPrizesEvent.promoMessage
                if (requireView().findViewById<TextView>(R.id.weeklyPrizesPromoText).isTextTruncated()) {
                    requireView().findViewById<TextView>(R.id.weeklyPrizesPromoText).text = "!"
                }
                requireView().findViewById<View>(R.id.weeklyPrizesPromo).visibility = View.VISIBLE
            }
            // The weekly prizes and daily leaderboard sections skip the countdown when the end
            // timestamp is empty, leaving the previous text. The other sections always format it.
            if (!TextUtils.isEmpty(weeklyPrizesEvent.endTimestamp)) {
                requireView().findViewById<TextView>(R.id.weeklyPrizesText).text =
                        DateUtils.getRemainingShort(weeklyPrizesEvent.endTimestamp)
            }
            binding.weeklyPrizesBubble.visibility = View.VISIBLE
        } else {
            binding.weeklyPrizesBubble.visibility = View.GONE
        }

        // LOTTO
        val lottoEvent = findPromoEvent(promoEvents, Type.LOTTO)
        // The lotto promo also needs the lotto feature flag. A matching event with the feature
        // disabled still hides the bubble.
        if (lottoEvent != null && AppPrefs.isLottoEnabled()) {
            binding.lottoPrizesBubble.setOnClickListener { onLottoPromoClick(lottoEvent) }
            if (TextUtils.isEmpty(lottoEvent.promoMessage)) {
                requireView().findViewById<View>(R.id.lottoPromo).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.lottoPromoText).text = lottoEvent.promoMessage
                if (requireView().findViewById<TextView>(R.id.lottoPromoText).isTextTruncated()) {
                    requireView().findViewById<TextView>(R.id.lottoPromoText).text = "!"
                }
                requireView().findViewById<View>(R.id.lottoPromo).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.lottoText).text = DateUtils.getRemainingShort(lottoEvent.endTimestamp)
            binding.lottoPrizesBubble.visibility = View.VISIBLE
        } else {
            binding.lottoPrizesBubble.visibility = View.GONE
        }

        // Referral
        val referralEvent = findPromoEvent(promoEvents, Type.REFERRAL)
        if (referralEvent != null) {
            binding.referralRewardBubble.setOnClickListener { onReferralClick(referralEvent) }
            if (TextUtils.isEmpty(referralEvent.promoMessage)) {
                requireView().findViewById<View>(R.id.referralRewardPromo).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.referralRewardPromoText).text = referralEvent.promoMessage
                if (requireView().findViewById<TextView>(R.id.referralRewardPromoText).isTextTruncated()) {
                    requireView().findViewById<TextView>(R.id.referralRewardPromoText).text = "!"
                }
                requireView().findViewById<View>(R.id.referralRewardPromo).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.referralRewardText).text = DateUtils.getRemainingShort(referralEvent.endTimestamp)
            binding.referralRewardBubble.visibility = View.VISIBLE
        } else {
            binding.referralRewardBubble.visibility = View.GONE
        }

        // Wheel of fortune
        val wheelEvent = findPromoEvent(promoEvents, Type.WHEEL_OF_FORTUNE)
        if (wheelEvent != null) {
            binding.fortuneWheelBubble.setOnClickListener { onWheelOfFortuneClick(wheelEvent) }
            if (TextUtils.isEmpty(wheelEvent.promoMessage)) {
                requireView().findViewById<View>(R.id.wofPromo).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.wofPromoText).text = wheelEvent.promoMessage
                if (requireView().findViewById<TextView>(R.id.wofPromoText).isTextTruncated()) {
                    requireView().findViewById<TextView>(R.id.wofPromoText).text = "!"
                }
                requireView().findViewById<View>(R.id.wofPromo).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.wofText).text = DateUtils.getRemainingShort(wheelEvent.endTimestamp)
            binding.fortuneWheelBubble.visibility = View.VISIBLE
        } else {
            binding.fortuneWheelBubble.visibility = View.GONE
        }

        // Daily leaderboard
        val dailyLeaderboardPromoEvent = findPromoEvent(promoEvents, Type.DAILY_LEADERBOARD)
        if (dailyLeaderboardPromoEvent != null) {
            binding.dailyLeaderboardBubblePromo.setOnClickListener { onDailyLeaderboardPromoClick(dailyLeaderboardPromoEvent) }
            if (TextUtils.isEmpty(dailyLeaderboardPromoEvent.promoMessage)) {
                requireView().findViewById<View>(R.id.dailyLeaderboardPromo).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.dailyLeaderboardPromoText).text = dailyLeaderboardPromoEvent.promoMessage
                if (requireView().findViewById<TextView>(R.id.dailyLeaderboardPromoText).isTextTruncated()) {
                    requireView().findViewById<TextView>(R.id.dailyLeaderboardPromoText).text = "!"
                }
                requireView().findViewById<View>(R.id.dailyLeaderboardPromo).visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(dailyLeaderboardPromoEvent.endTimestamp)) {
                requireView().findViewById<TextView>(R.id.dailyLeaderboardText).text = DateUtils.getRemainingShort(dailyLeaderboardPromoEvent.endTimestamp)
            }
            binding.dailyLeaderboardBubblePromo.visibility = View.VISIBLE
        } else {
            binding.dailyLeaderboardBubblePromo.visibility = View.GONE
        }

        // Piggy bank
        if (AppPrefs.isPiggyBankEnabled()) {
            if (viewModel.piggyBankSettings != null) {
                // The progress bar weight is the fill percentage of the piggy bank. A capacity of
                // 0 gives NaN or infinity, which is reset to 0. Values between 0.5 and 5 are
                // raised to 5 so a small fill stays visible. Example: 3 tickets of 100 gives 3,
                // shown as 5. 0.4 stays 0.4, and 0 stays 0.
                var weight = viewModel.piggyBankTickets.toFloat() / (viewModel.piggyBankSettings?.piggyBankCapacity ?: 0) * 100
                if (!weight.isFinite()) {
                    weight = 0f
                }
                if (weight < 5 && weight > 0.5f) {
                    weight = 5f
                }
                var params: LinearLayout.LayoutParams = requireView().findViewById<View>(R.id.piggyBankProgress).layoutParams as LinearLayout.LayoutParams
                params.weight = weight
                requireView().findViewById<View>(R.id.piggyBankProgress).layoutParams = params

                // The full badge shows once tickets reach capacity. Example: 100 of 100 or 120 of
                // 100 shows it. A capacity of 0 shows it for any non-negative ticket count.
                if (viewModel.piggyBankTickets >= viewModel.piggyBankSettings?.piggyBankCapacity ?: 0) {
                    requireView().findViewById<TextView>(R.id.piggyBankBadge).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.piggyBankBadge).visibility = View.GONE
                }

                binding.piggyBankBubble.setOnClickListener { onPiggyBankClick() }
                binding.piggyBankBubble.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.piggyBankText).text =
                        AppUtils.formatNumberShort(viewModel.piggyBankTickets)
            } else {
                binding.piggyBankBubble.visibility = View.GONE
            }
        } else {
            binding.piggyBankBubble.visibility = View.GONE
        }
    }

    /**
     * Scrolls to the top once the third mission in the list is finished, and to the bottom
     * otherwise. With fewer than three missions, the index error is swallowed and the scroll goes
     * to the bottom.
     */
    private fun scrollProgressPath() {
        // 130 = View.FOCUS_DOWN, 33 = View.FOCUS_UP
        var position = 130
        try {
            if (viewModel.getLevelMissions()[2].finished) {
                position = 33
            }
        } catch (ignored: IndexOutOfBoundsException) {
        }
        binding.nestedScrollView.fullScroll(position)
    }

    /**
     * Returns early when there are no level missions, since later steps read the first mission's
     * level.
     */
    private fun updateVisibilities() {
        if (viewModel.getLevelMissions().isEmpty()) return

        // Offerwall
        if (RemoteConfig.getInt("app_unlock_level_offerwall_standalone", 2) > 0 &&
                viewModel.getLevelMissions()[0].level >= RemoteConfig.getInt("app_unlock_level_offerwall_standalone", 2)) {
            AppPrefs.putBoolean2("sho_offerwall", true)
            binding.offerwallBubble.visibility = View.VISIBLE
        } else {
            AppPrefs.putBoolean2("sho_offerwall", false)
            binding.offerwallBubble.visibility = View.GONE
        }

        var firstMissionOrder = Int.MAX_VALUE
        var finishedMission: LevelMission? = null
        // Finds the smallest mission order and the last finished mission in list order. A later
        // finished mission replaces an earlier one.
        for (mission in viewModel.getLevelMissions()) {
            if (firstMissionOrder > mission.overallMissionOrder) {
                firstMissionOrder = mission.overallMissionOrder
            }
            if (mission.finished) {
                finishedMission = mission
            }
        }
        // When no mission is finished, a placeholder stands one step before the first mission,
        // clamped at 0. Example: orders 7, 8 and 9 store 6; a first order of 0 stores 0. It uses
        // the first mission's level.
        if (finishedMission == null) {
            finishedMission = LevelMission()
            finishedMission.overallMissionOrder = Math.max(firstMissionOrder - 1, 0)
            finishedMission.level = viewModel.getLevelMissions()[0].level
        }
        AppPrefs.putInt2("finished_mission_order", finishedMission.overallMissionOrder)
        AppPrefs.putInt2("finished_level", finishedMission.level)

        // Lotto badge
        if (AppPrefs.isLottoEnabled()) {
            requireView().findViewById<View>(R.id.lottoBadge).visibility =
                    if (AppPrefs.getBooleanOr("show_lotto_info", true)) View.VISIBLE else View.GONE
            binding.lottoBubble.visibility = View.VISIBLE
        }

        // Mining
        if (AppPrefs.isMiningEnabled()) {
            binding.miningBubble.visibility = View.VISIBLE
        } else {
            binding.miningBubble.visibility = View.GONE
        }

        // Weekly draw badge
        if (AppPrefs.isWeeklyDrawEnabled()) {
            // The badge is only ever turned on here. onChanged decides its final state
            // afterwards from the ticket threshold.
            if (!AppPrefs.getBooleanOr("show_weekly_draw_info", false)) {
                requireView().findViewById<View>(R.id.contestBadge).visibility = View.VISIBLE
            }
            binding.weeklyDrawBubble.visibility = View.VISIBLE
        } else {
            binding.weeklyDrawBubble.visibility = View.GONE
        }

        // Update Profile
        if (AppPrefs.isUpdateProfileEnabled(RemoteConfig.getInt("app_onboarding_update_profile", 8))
                && !AppPrefs.getBooleanOr("show_update_profile_onboarding", false)) {
            if (viewModel.avatars.isNotEmpty()) {
                AppPrefs.putBoolean2("show_update_profile_onboarding", true)

                CreateProfileDialog.create(viewModel.avatars, object : CreateProfileDialog.ProfileSavedListener {
                    override fun onProfileSaved() {
                        onChanged()
                    }
                }).show(requireActivity().supportFragmentManager, CreateProfileDialog.tag)
            } else {
                viewModel.loadProfileCovers()
            }
        }

        // Daily Leaderboard
        if (AppUtils.shouldShowDailyLeaderboard()) {
            binding.dailyLeaderboardBubble.visibility = View.VISIBLE
        } else {
            binding.dailyLeaderboardBubble.visibility = View.GONE
        }

        // Team Reward
        if (AppPrefs.isTeamEnabled()) {
            if (!AppPrefs.getBooleanOr("show_team_reward_info", false)) {
                requireView().findViewById<View>(R.id.referralBadge).visibility = View.VISIBLE
            }
            binding.teamRewardBubble.visibility = View.VISIBLE
        }

        if (AppPrefs.isBubbleContainerEnabled()) {
            binding.bubbleContainer.visibility = View.VISIBLE
        }

        // Unlike setupClickListeners, this cast is skipped while the fragment is detached.
        if (activity != null) {
            (activity as HomeActivity).updateTabPulses()
        }
    }

    /**
     * All promo click handlers pass this fragment as the dialog's callback, so the dialog's
     * actions come back to the PromoEvent.Callback overrides below.
     */
    private fun onLuckyGamesClick(luckyGamesEvent: PromoEvent) {
        if (activity != null) {
            PromoEventDialog.show(luckyGamesEvent, this@HomeDashboardFragment, activity!!)
        }
    }

    private fun onWeeklyPrizesClick(weeklyPrizesEvent: PromoEvent) {
        if (activity != null) {
            PromoEventDialog.show(weeklyPrizesEvent, this@HomeDashboardFragment, activity!!)
        }
    }

    private fun onLottoPromoClick(lottoEvent: PromoEvent) {
        if (activity != null) {
            PromoEventDialog.show(lottoEvent, this@HomeDashboardFragment, activity!!)
        }
    }

    private fun onReferralClick(referralEvent: PromoEvent) {
        if (activity != null) {
            PromoEventDialog.show(referralEvent, this@HomeDashboardFragment, activity!!)
        }
    }

    private fun onWheelOfFortuneClick(wheelEvent: PromoEvent) {
        if (activity != null) {
            PromoEventDialog.show(wheelEvent, this@HomeDashboardFragment, activity!!)
        }
    }

    private fun onDailyLeaderboardPromoClick(dailyLeaderboardPromoEvent: PromoEvent) {
        if (activity != null) {
            PromoEventDialog.show(dailyLeaderboardPromoEvent, this@HomeDashboardFragment, activity!!)
        }
    }

    /**
     * Requires loaded piggy bank settings. The piggy bank section of bindPromoEvents only attaches
     * this handler when they are non-null.
     */
    private fun onPiggyBankClick() {
        PiggyBankDialog2.create(viewModel.piggyBankSettings!!, viewModel.piggyBankTickets)
                .show(requireActivity().supportFragmentManager, PiggyBankDialog2::class.java.simpleName)
    }

    /**
     * Taps are ignored while loading. A pending level claim is sent at most once while it is in
     * progress. Otherwise, a game starts when lives are unknown (null) or at least one remains.
     * Without lives, the host activity shows the lives info.
     */
    private fun onPlayButtonClick() {
        if (!viewModel.isLoading()) {
            if (viewModel.isLevelClaimAvailable()) {
                if (!viewModel.isClaimInProgress()) {
                    viewModel.claimLevel()
                }
            } else {
                if (viewModel.getLives() == null || viewModel.getLives()!!.haveLife()) {
                    startNewGame()
                } else {
                    (activity as HomeActivity?)!!.showLivesInfo(LivesChangedEvent(viewModel.getLives()!!))
                }
            }
        }
    }

    /**
     * Launches a game only when both a game and a current mission exist. pendingAdCheck is set
     * first, so the next onResume runs the ad check. Any exception is printed and the launch is
     * dropped.
     */
    fun startNewGame() {
        try {
            val game: NewGame? = viewModel.getGame()
            if (game != null && viewModel.getCurrentMission() != null) {
                pendingAdCheck = true

                NewGameActivity.start(requireContext(), game)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public entry that starts a dashboard load. A failure, including one from a view model not
     * created yet, is printed rather than thrown.
     */
    fun refreshViewModel() {
        try {
            viewModel.loadDashboard()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates the view model, inflates the binding and registers this fragment as listener.
     * Without a context, it returns the bare layout with no data binding, listener or click
     * handlers.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProviders.of(this).get(RewardsViewModel::class.java)

        binding = FragmentPlayBinding.inflate(inflater, container, false)
        if (context == null) {
            return binding.root
        }
        binding.fragment = this
        binding.viewModel = viewModel
        viewModel.setListener(this)

        setupClickListeners()

        return binding.root
    }

    /**
     * Starts a dashboard load on every resume, and its completion later arrives through onChanged.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadDashboard()

        if (!actionBarInitialized) {
            actionBarInitialized = true
            (activity as BaseActivity?)!!.attachService(viewModel.apiService)
        }

        // Runs after returning from a game started by startNewGame. It passes the current game's
        // id, or 0 when there is no game.
        if (pendingAdCheck) {
            pendingAdCheck = false

            viewModel.adGameHelper.checkAndShowAd(if (viewModel.getGame() != null) viewModel.getGame()!!.id else 0)
        }

        if (binding.userBalanceView != null) {
            binding.userBalanceView.updateAvatar()
        }
    }

    /**
     * Sends a back press to the host first, then opens the URL in a custom tab.
     */
    override fun openLink(linkUrl: String) {
        if (activity != null) {
            activity!!.onBackPressed()
        }
        AppUtils.openCustomTab(context, linkUrl)
    }

    /**
     * After the back press, the offerwall opens only when the social login helper exists.
     */
    override fun openOfferwall() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
        AppController.socialLoginHelper?.showOfferwall()
    }

    override fun openReferral() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
        SquadActivity.start(requireContext())
    }

    override fun openWeeklyDraw() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
        ContestActivity.start(requireContext())
    }

    /**
     * Reloads and reattaches the API service each time the fragment becomes visible. The
     * isInitialized guard covers hints that arrive before onCreateView. The host is assumed to be
     * attached at that point.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && ::viewModel.isInitialized) {
            viewModel.loadDashboard()
            (activity as BaseActivity?)!!.attachService(viewModel.apiService)
        }
    }

    override fun showDailyLeaderboard() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
    }

    override fun showFirstMission() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
    }

    /**
     * The activity is read again after the back press, and the tab switch is skipped if the
     * fragment is no longer attached.
     */
    override fun moveToWheelSection() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
        if (activity != null) {
            (activity as HomeActivity?)!!.selectSpinTab()
        }
    }

    override fun showLotto() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
        if (activity != null) {
            (activity as HomeActivity?)!!.openLottoList()
        }
    }

    override fun showRaffle() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
        if (activity != null) {
            (activity as HomeActivity?)!!.selectRafflesTab()
        }
    }

    /**
     * Wires the balance view, which is tied to the view lifecycle, and the press effect and click
     * handling on each bubble. The lucky games bubble gets only the press effect here;
     * bindPromoEvents sets its click handler. It requires the host to be a HomeActivity.
     */
    private fun setupClickListeners() {
        binding.userBalanceView.showPlusBtn()
        binding.userBalanceView.setParent(viewLifecycleOwner)
        binding.userBalanceView.showSecondRow(true)
        binding.playButton.setOnClickListener { onPlayButtonClick() }
        binding.playButton.setOnTouchListener(PressEffectListener(binding.playButton, PressEffectListener.Type.BUTTON_SOLID))

        binding.weeklyDrawBubble.setOnClickListener { onWeeklyDrawClick() }
        binding.weeklyDrawBubble.setOnTouchListener(PressEffectListener(binding.weeklyDrawBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.dailyLeaderboardBubble.setOnClickListener { onDailyLeaderboardClick() }
        binding.dailyLeaderboardBubble.setOnTouchListener(PressEffectListener(binding.dailyLeaderboardBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.claimingBubble.setOnClickListener { onClaimingClick() }
        binding.claimingBubble.setOnTouchListener(PressEffectListener(binding.claimingBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.teamRewardBubble.setOnClickListener { onTeamRewardClick() }
        binding.teamRewardBubble.setOnTouchListener(PressEffectListener(binding.teamRewardBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.luckyGamesBubble.setOnTouchListener(PressEffectListener(binding.luckyGamesBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.weeklyPrizesBubble.setOnClickListener { onWeeklyPrizesBubbleClick() }
        binding.weeklyPrizesBubble.setOnTouchListener(PressEffectListener(binding.weeklyPrizesBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.piggyBankBubble.setOnClickListener { onPiggyBankBubbleClick() }
        binding.piggyBankBubble.setOnTouchListener(PressEffectListener(binding.piggyBankBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.lottoPrizesBubble.setOnClickListener { onLottoPrizesBubbleClick() }
        binding.lottoPrizesBubble.setOnTouchListener(PressEffectListener(binding.lottoPrizesBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.lottoBubble.setOnClickListener { onLottoBubbleClick() }
        binding.lottoBubble.setOnTouchListener(PressEffectListener(binding.lottoBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.miningBubble.setOnClickListener { onMiningClick() }
        binding.miningBubble.setOnTouchListener(PressEffectListener(binding.miningBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.referralRewardBubble.setOnClickListener { onReferralRewardBubbleClick() }
        binding.referralRewardBubble.setOnTouchListener(PressEffectListener(binding.referralRewardBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.fortuneWheelBubble.setOnClickListener { onFortuneWheelBubbleClick() }
        binding.fortuneWheelBubble.setOnTouchListener(PressEffectListener(binding.fortuneWheelBubble, PressEffectListener.Type.BUTTON_SOLID))

        binding.dailyLeaderboardBubblePromo.setOnClickListener { onDailyLeaderboardPromoBubbleClick() }
        binding.dailyLeaderboardBubblePromo.setOnTouchListener(PressEffectListener(binding.dailyLeaderboardBubblePromo, PressEffectListener.Type.BUTTON_SOLID))

        binding.offerwallBubble.setOnClickListener { onOfferwallBubbleClick() }
        binding.offerwallBubble.setOnTouchListener(PressEffectListener(binding.offerwallBubble, PressEffectListener.Type.BUTTON_SOLID))

        (activity as HomeActivity?)!!.updateTabPulses()
    }

    private fun onReferralRewardBubbleClick() {

    }

    private fun onFortuneWheelBubbleClick() {

    }

    private fun onDailyLeaderboardPromoBubbleClick() {

    }

    private fun onOfferwallBubbleClick() {
        AppController.socialLoginHelper?.showOfferwall()
    }

    private fun onDailyLeaderboardClick() {
        LeaderboardActivity.start(requireContext())
    }

    private fun onClaimingClick() {
        ClaimingActivity.start(requireContext())
    }

    private fun onTeamRewardClick() {
        SquadActivity.start(requireContext())
    }

    private fun onWeeklyPrizesBubbleClick() {

    }

    private fun onPiggyBankBubbleClick() {

    }

    private fun onLottoPrizesBubbleClick() {

    }

    private fun onMiningClick() {
        MiningListActivity.start(requireContext())
    }

    /**
     * Requires the host to be a HomeActivity that is still attached.
     */
    private fun onLottoBubbleClick() {
        (activity as HomeActivity?)!!.openLottoList()
    }

    private fun onWeeklyDrawClick() {
        ContestActivity.start(requireContext())
    }

    override fun moveToPrizeSection() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
    }

    /**
     * The game and screen name are not used; the handler only sends a back press to the host.
     */
    override fun showGame(game: NewGame, screenName: ScreenName) {
        if (activity != null) {
            activity!!.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
