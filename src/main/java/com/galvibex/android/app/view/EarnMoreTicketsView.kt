/*
 * Builds a panel of HowToWinView rows, each with a title, a status line, an image and a button
 * whose tap opens another screen. The constructor fills every row except specialOffers and
 * joinTurnament, which stay empty until setUnlockLevels supplies level thresholds. The host sets
 * activity so that some taps also close the current screen. It sets battle and quest for the
 * tournament and mission rows, and while those are unset the taps do nothing. The build type and a
 * remote flag decide which rows are visible.
 */
package com.galvibex.android.app.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.viewmodel.LeaderboardViewModel
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.model.NewBattle
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.Quest
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.model.UnlockLevel
import com.galvibex.android.app.ui.activity.AchievementsActivity
import com.galvibex.android.app.ui.activity.BattleActivity
import com.galvibex.android.app.ui.activity.GameListActivity
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.HowToWinCashActivity
import com.galvibex.android.app.ui.activity.MultiplierActivity
import com.galvibex.android.app.ui.activity.NewGameActivity
import com.galvibex.android.app.ui.activity.SquadActivity
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.common.HowToWinView
import com.galvibex.android.app.config.RemoteConfig
import app.util.AppPrefs
import app.util.AppUtils

class EarnMoreTicketsView constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Must be assigned before the tournament row is tapped, because joinTurnaments checks
     * isInitialized and ignores the tap otherwise.
     */
    lateinit var battle: NewBattle
    /**
     * Must be assigned before the mission row is tapped, because openMission checks isInitialized
     * and ignores the tap otherwise.
     */
    lateinit var quest: Quest
    /**
     * Optional host screen. When it is set, playGame, inviteFriend and the cash button call its
     * onBackPressed after starting the next screen. When it is null they only start that screen.
     */
    var activity: Activity? = null

    init {

        // Passing true attaches the inflated children to this LinearLayout, which setWidget needs
        // so its findViewById lookups succeed, so it must run first.
        LayoutInflater.from(context).inflate(R.layout.view_earn_more_tickets, this, true)
        setWidget()
    }

    private fun setWidget() {

        findViewById<HowToWinView>(R.id.finishMissions).apply {
            // This row is always passed true in the position where setUnlockLevels passes a level
            // comparison, and its unlock text is formatted with 0.
            setData(
                context.getString(R.string.text_finish_missions),
                context.getString(R.string.text_unlock_on_level_x_single_line, 0),
                R.drawable.img_tickets,
                context.getString(R.string.text_begin),
                0,
                true,
                {
                    openMission()
                })
        }

        findViewById<HowToWinView>(R.id.playGame).apply {
            setData(
                context.getString(R.string.text_play_quests),
                context.getString(R.string.text_unlock_on_level_x_single_line, 0),
                R.drawable.tab_play,
                context.getString(R.string.text_play),
                0,
                true,
                {
                    playGame()
                })
        }

        findViewById<HowToWinView>(R.id.inviteFriends).apply {
            // The remaining count is the remote app_onboarding_team value (10 when absent) minus
            // the stored finished_mission_order (0 when absent). The same number picks the plural
            // form and fills the text, so with 3 missions finished it reads 10 - 3 = 7.
            setData(
                context.getString(R.string.text_invite_friends),
                context.resources.getQuantityString(
                    R.plurals.text_x_more_missions_to_unlock,
                    RemoteConfig.getInt("app_onboarding_team",
                        10) - AppPrefs.getIntOr("finished_mission_order", 0),
                    RemoteConfig.getInt("app_onboarding_team",
                        10) - AppPrefs.getIntOr("finished_mission_order", 0)
                ),
                R.drawable.img_referral_play,
                context.getString(R.string.text_invite),
                R.drawable.ic_referral,
                AppPrefs.isTeamUnlocked(),
                {
                    inviteFriend()
                })
        }

        findViewById<HowToWinView>(R.id.spinWheel).apply {
            // The count is worked out as for the invite row, but the remote default is 0. With a
            // remote value of 5 and 2 missions finished, the text shows 3.
            setData(
                context.getString(R.string.text_spin_wheel_of_fortune),
                context.resources.getQuantityString(
                    R.plurals.text_x_more_missions_to_unlock,
                    RemoteConfig.getInt("app_onboarding_wheel_of_fortune",
                        0) - AppPrefs.getIntOr("finished_mission_order", 0),
                    RemoteConfig.getInt("app_onboarding_wheel_of_fortune",
                        0) - AppPrefs.getIntOr("finished_mission_order", 0)
                ),
                R.drawable.img_wof_play,
                context.getString(R.string.nav_item_spin),
                0,
                AppPrefs.isWheelOfFortuneUnlocked(),
                {
                    spinWheel()
                })
        }

        findViewById<HowToWinView>(R.id.playGames).apply {
            // Unlike the playGame row, this row opens the suggested-games list and leaves the host
            // screen open.
            setData(
                context.getString(R.string.text_play_quests),
                context.getString(R.string.text_unlock_on_level_x_single_line, 0),
                R.drawable.tab_play,
                context.getString(R.string.text_play),
                0,
                true,
                {
                    playGames()
                })
        }

        findViewById<HowToWinView>(R.id.levelUp).apply {
            setData(
                context.getString(R.string.text_level_up),
                context.getString(R.string.text_unlock_on_level_x_single_line, 0),
                R.drawable.img_chest_purple,
                context.getString(R.string.text_check),
                0,
                true,
                {
                    levelUp()
                })
        }

        findViewById<HowToWinView>(R.id.finishAllMissions).apply {
            // This row reuses the playGame handler, so it also returns to HomeActivity and closes
            // the host.
            setData(
                context.getString(R.string.text_get_level_rewards),
                context.getString(R.string.text_unlock_on_level_x_single_line, 0),
                R.drawable.img_chest,
                context.getString(R.string.text_check_it),
                0,
                true,
                {
                    playGame()
                })
        }

        // The offer row shows unless the remote flag holds something other than 1, and an absent
        // flag counts as 1. The standalone branch below can still hide it.
        if (RemoteConfig.getInt("ads_offerwall_gettickets_enabled", 1) == 1)
            findViewById<HowToWinView>(R.id.specialOffers).visibility = View.VISIBLE
        else
            findViewById<HowToWinView>(R.id.specialOffers).visibility = View.GONE

        findViewById<ButtonView>(R.id.earnMoreCashButton).setOnClickListener {
            HowToWinCashActivity.start(context)
            activity?.onBackPressed()
        }

        // Standalone builds keep only the single playGame row from this set and hide missions,
        // tournaments, the game list, offers and level up. Other builds do the reverse, so exactly
        // one of playGame and playGames shows. The invite, wheel and level-reward rows appear in
        // both.
        if (AppUtils.isStandaloneBuild()) {

            findViewById<HowToWinView>(R.id.finishMissions).visibility = View.GONE
            findViewById<HowToWinView>(R.id.joinTurnament).visibility = View.GONE
            findViewById<HowToWinView>(R.id.playGames).visibility = View.GONE
            findViewById<HowToWinView>(R.id.specialOffers).visibility = View.GONE
            findViewById<HowToWinView>(R.id.levelUp).visibility = View.GONE
        } else
            findViewById<HowToWinView>(R.id.playGame).visibility = View.GONE
    }

    /**
     * Fills the two rows that setWidget leaves empty and unlocks each once the logged-in user's
     * level reaches its threshold. For example, level 12 with offerwall 10 and tournaments 15
     * unlocks offers but not tournaments. The rows change only when this is called again.
     */
    fun setUnlockLevels(unlockLevel: UnlockLevel) {

        val currentLevel = Profile.getLoggedInUser().level

        //text_get_special_offers
        findViewById<HowToWinView>(R.id.specialOffers).apply {
            setData(
                context.getString(R.string.text_get_special_offers),
                context.getString(R.string.text_unlock_on_level_x_single_line, unlockLevel.offerwall),
                R.drawable.ic_ticket_pile,
                context.getString(R.string.text_check_it),
                0,
                currentLevel >= unlockLevel.offerwall,
                { specialOffers() })
        }

        //text_join_turnaments
        findViewById<HowToWinView>(R.id.joinTurnament).apply {
            setData(
                context.getString(R.string.text_join_turnaments),
                context.getString(R.string.text_unlock_on_level_x_single_line, unlockLevel.tournaments),
                R.drawable.img_tournament_swords,
                context.getString(R.string.text_join),
                0,
                currentLevel >= unlockLevel.tournaments,
                { joinTurnaments() })
        }
    }

    private fun playGames() {
        GameListActivity.start(context, LeaderboardViewModel.LeaderboardType.SUGGESTED_GAMES, null)
    }

    private fun unlockAchievements() {
        AchievementsActivity.start(context)
    }

    /**
     * When AppController.socialLoginHelper is null, the tap does nothing.
     */
    private fun specialOffers() {
        AppController.socialLoginHelper?.showOfferwall()
    }

    private fun playGame() {
        // Starts HomeActivity through startFromRegistration with false, then closes the host if
        // one is set.
        HomeActivity.startFromRegistration(context, false)
        activity?.onBackPressed()
    }

    private fun openMission() {
        // Wraps the quest in a NewGame and passes both to NewGameActivity with a ScreenName
        // labelled "how to win tickets".
        if (this::quest.isInitialized) {
            val newGame = NewGame(quest)
            NewGameActivity.startWithQuest(context, newGame, quest, ScreenName("how to win tickets", null, null), null)
        }
    }

    private fun inviteFriend() {
        // Opens the squad screen and then closes the host if one is set.
        SquadActivity.start(context)
        activity?.onBackPressed()
    }

    private fun levelUp() {
        MultiplierActivity.start(context)
    }

    private fun joinTurnaments() {
        // Without a battle the tap is ignored. Otherwise the battle opens with the same "how to
        // win tickets" label that openMission uses.
        if (this::battle.isInitialized) {
            BattleActivity.start(context, battle, ScreenName("how to win tickets", null, null))
        }
    }

    private fun spinWheel() {
        // Starts HomeActivity with the extra_move_to_spin string through startAndMoveTo, leaving
        // the host open.
        HomeActivity.startAndMoveTo(context, "extra_move_to_spin")
    }
}
