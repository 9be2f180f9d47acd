/*
 * Builds a "how to win" screen of seven feature cards plus two buttons, each showing whether that
 * feature is unlocked or how many more missions it needs. Each card's remaining count is a
 * remote-config threshold minus the stored finished-mission count. Every click handler finishes
 * the host activity first, then either starts another activity or posts an event on the default
 * EventBus. The nested event classes at the end are the payloads posted here. onCreateView
 * inflates the binding and passes it to bindViews, which sets up every card and listener in a
 * single pass.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HowToWinTicketsActivity
import com.galvibex.android.app.ui.activity.SquadActivity
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.config.RemoteConfig
import app.databinding.HowToWinCashBinding
import app.util.AppUtils
import app.util.AppPrefs
import org.greenrobot.eventbus.EventBus

class HowToWinFragment : Fragment() {

    private val viewCache = mutableMapOf<Int, View>()

    companion object Factory {
        fun newInstance(): HowToWinFragment {
            return HowToWinFragment()
        }
    }

    /**
     * All card text is read from preferences and remote config once, while the view is created;
     * nothing refreshes it if missions are finished while this screen stays open.
     */
    private fun bindViews(binding: HowToWinCashBinding) {
        binding.primaryButton.setOnClickListener { openTicketsActivity(it) }
        binding.actionBar.showCrossBtn(true, activity)
        binding.secondaryButton.setOnClickListener { postMoveToEvent(it) }

        // Remaining missions is the threshold minus finished missions: threshold 1 with 0 finished
        // gives 1. The same number is passed twice, once to pick the plural form and once as the
        // format argument. Once finished missions reach or pass the threshold it becomes zero or
        // negative; the card's unlocked flag then decides what is shown.
        binding.howToWinSixth.setData(
                getString(R.string.text_weekly_draw),
                resources.getQuantityString(
                        R.plurals.text_x_more_missions_to_unlock,
                        RemoteConfig.getInt("app_onboarding_draw", 1) - AppPrefs.getIntOr("finished_mission_order", 0),
                        RemoteConfig.getInt("app_onboarding_draw", 1) - AppPrefs.getIntOr("finished_mission_order", 0)
                ),
                R.drawable.img_weekly_draw_play,
                getString(R.string.button_explore),
                0,
                AppPrefs.isWeeklyDrawUnlocked()
        ) { postWeeklyDrawEvent(it) }

        binding.howToWinFifth.setData(
                getString(R.string.text_lucky_games),
                resources.getQuantityString(
                        R.plurals.text_x_more_missions_to_unlock,
                        RemoteConfig.getInt("app_onboarding_raffles", 3) - AppPrefs.getIntOr("finished_mission_order", 0),
                        RemoteConfig.getInt("app_onboarding_raffles", 3) - AppPrefs.getIntOr("finished_mission_order", 0)
                ),
                R.drawable.img_lucky_games_play,
                getString(R.string.text_lets_play),
                0,
                AppPrefs.isRafflesUnlocked()
        ) { postLuckyGameEvent(it) }
        binding.howToWinFourth.setData(
                getString(R.string.text_lotto_game),
                resources.getQuantityString(
                        R.plurals.text_x_more_missions_to_unlock,
                        RemoteConfig.getInt("app_onboarding_lotto", 5) - AppPrefs.getIntOr("finished_mission_order", 0),
                        RemoteConfig.getInt("app_onboarding_lotto", 5) - AppPrefs.getIntOr("finished_mission_order", 0)
                ),
                R.drawable.img_lotto_play_new,
                getString(R.string.button_let_s_try),
                0,
                AppPrefs.isLottoUnlocked()
        ) { postLottoEvent(it) }

        // This is the only card given an icon resource; every other card passes 0 in that slot.
        // Its click starts SquadActivity instead of posting an event.
        binding.howToWinSecond.setData(
                getString(R.string.text_invite_friends),
                resources.getQuantityString(
                        R.plurals.text_x_more_missions_to_unlock,
                        RemoteConfig.getInt("app_onboarding_team", 10) - AppPrefs.getIntOr("finished_mission_order", 0),
                        RemoteConfig.getInt("app_onboarding_team", 10) - AppPrefs.getIntOr("finished_mission_order", 0)
                ),
                R.drawable.img_referral_play,
                getString(R.string.text_invite),
                R.drawable.ic_referral,
                AppPrefs.isReferralUnlocked()
        ) { openSquadActivity(it) }

        // The threshold defaults to 0 here, so without a remote value the remaining count is zero
        // or negative for any non-negative finished count.
        binding.howToWinSeventh.setData(
                getString(R.string.text_wheel_of_fortune),
                resources.getQuantityString(
                        R.plurals.text_x_more_missions_to_unlock,
                        RemoteConfig.getInt("app_onboarding_wheel_of_fortune", 0) - AppPrefs.getIntOr("finished_mission_order", 0),
                        RemoteConfig.getInt("app_onboarding_wheel_of_fortune", 0) - AppPrefs.getIntOr("finished_mission_order", 0)
                ),
                R.drawable.img_wof_play,
                getString(R.string.button_let_s_try),
                0,
                AppPrefs.isWheelOfFortuneUnlocked()
        ) { postWheelOfFortuneEvent(it) }

        // This card is locked by the wheel_of_cash_available preference, not by the
        // wheel-of-fortune unlock, yet its subtitle branch is chosen by the wheel-of-fortune
        // unlock.
        binding.howToWinFirst.setData(
                getString(R.string.text_wheel_of_cash),
                // once the wheel is unlocked, show the days left in the streak instead of missions
                (if (!AppPrefs.isWheelOfFortuneUnlocked()) {
                    // Before the wheel of fortune unlocks, this card shows the same mission count
                    // as the wheel-of-fortune card, since both read the same threshold key.
                    resources.getQuantityString(
                            R.plurals.text_x_more_missions_to_unlock,
                            RemoteConfig.getInt("app_onboarding_wheel_of_fortune", 0) - AppPrefs.getIntOr("finished_mission_order", 0),
                            RemoteConfig.getInt("app_onboarding_wheel_of_fortune", 0) - AppPrefs.getIntOr("finished_mission_order", 0)
                    )
                } else {
                    // Days left is 8 minus the stored streak: a streak of 3 shows 5 days, and the
                    // default streak of 1 shows 7.
                    getString(R.string.unlock_in_x_days, 8 - AppPrefs.getIntOr("wheel_of_cash_STREAK_DAYS", 1))
                }),
                R.drawable.img_gold_wheel_of_fortune,
                getString(R.string.button_let_s_try),
                0,
                AppPrefs.getBooleanOr("wheel_of_cash_available", false)
        ) { postWheelOfCashEvent(it) }

        // This card is enabled by AppUtils.shouldShowDailyLeaderboard, while
        // AppPrefs.isLeaderboardUnlocked only gates the secondary button below.
        binding.howToWinThird.setData(
                getString(R.string.title_leaderboard),
                resources.getQuantityString(
                        R.plurals.text_x_more_missions_to_unlock,
                        RemoteConfig.getInt("app_onboarding_leaderboard", 4) - AppPrefs.getIntOr("finished_mission_order", 0),
                        RemoteConfig.getInt("app_onboarding_leaderboard", 4) - AppPrefs.getIntOr("finished_mission_order", 0)
                ),
                R.drawable.img_daily_leaderboard_play,
                getString(R.string.button_let_s_check),
                0,
                AppUtils.shouldShowDailyLeaderboard()
        ) { postLeaderboardEvent(it) }

        // Only standalone builds change the secondary button's state here; in other builds it
        // keeps whatever state the layout gives it.
        if (AppUtils.isStandaloneBuild()) {
            if (AppPrefs.isLeaderboardUnlocked())
                binding.secondaryButton.changeState(ButtonView.Companion.State.DEFAULT)
            else
                binding.secondaryButton.changeState(ButtonView.Companion.State.DISABLED)
        }
    }

    /**
     * Every handler finishes the host activity before acting, so the next screen or event receiver
     * takes over. Calling requireActivity or requireContext after detachment would throw.
     */
    private fun openTicketsActivity(view: View) {
        requireActivity().finish()
        HowToWinTicketsActivity.start(requireContext())
    }

    /**
     * Posts MoveToEvent with true for whatever subscriber is registered; nothing here listens for
     * it.
     */
    private fun postMoveToEvent(view: View) {
        requireActivity().finish()
        EventBus.getDefault().post(HowToWinFragment.MoveToEvent(true))
    }

    private fun postWeeklyDrawEvent(view: View) {
        requireActivity().finish()
        EventBus.getDefault().post(HowToWinFragment.SelectionEvent(HowToWinFragment.SelectionEvent.Section.WEEKLY_DRAW))
    }

    private fun postLuckyGameEvent(view: View) {
        requireActivity().finish()
        EventBus.getDefault().post(HowToWinFragment.SelectionEvent(HowToWinFragment.SelectionEvent.Section.LUCKY_GAME))
    }

    private fun postLottoEvent(view: View) {
        requireActivity().finish()
        EventBus.getDefault().post(HowToWinFragment.SelectionEvent(HowToWinFragment.SelectionEvent.Section.LOTTO))
    }

    private fun openSquadActivity(view: View) {
        requireActivity().finish()
        SquadActivity.start(requireContext())
    }

    private fun postWheelOfFortuneEvent(view: View) {
        requireActivity().finish()
        EventBus.getDefault().post(HowToWinFragment.WheelEvent())
    }

    /**
     * Posts the same WheelEvent as the wheel-of-fortune card, so subscribers cannot tell which
     * wheel was tapped.
     */
    private fun postWheelOfCashEvent(view: View) {
        requireActivity().finish()
        EventBus.getDefault().post(HowToWinFragment.WheelEvent())
    }

    private fun postLeaderboardEvent(view: View) {
        requireActivity().finish()
        EventBus.getDefault().post(SelectionEvent(HowToWinFragment.SelectionEvent.Section.LEADERBOARD))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = HowToWinCashBinding.inflate(inflater, container, false)
        // Without a context, getString and resources would fail, so the bare, unbound layout is
        // returned.
        if (context == null) return binding.root

        // Gives the layout's data-binding expressions access to this fragment.
        binding.setModel(this)

        bindViews(binding)

        return binding.root
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    class MoveToEvent(val moveTo: Boolean)
    class PlaceholderEvent
    class WheelEvent
    /**
     * The Section value tells subscribers which feature was chosen; the weekly draw, lucky games,
     * lotto and leaderboard cards each post one.
     */
    class SelectionEvent(val position: Section) {
        enum class Section {
            WEEKLY_DRAW,
            LEADERBOARD,
            LUCKY_GAME,
            LOTTO
        }
    }
}
