/*
 * Takes over display of Firebase In-App Messaging campaigns and shows them in the app's own
 * dialog. register installs a display component whose callback runs showMessage. showMessage drops
 * a message already shown today and one whose data action points to a feature the user has not
 * unlocked. Otherwise it reports an impression and opens InAppMessageDialogFragment with the
 * message's URL. The dialog reports the user's choice to ActionListener, which either moves
 * between activities or sends a game or quest-slot request whose callback opens NewGameActivity.
 */
package app.util

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.billing.AuthBaseActivity
import app.dialog.InAppMessageDialogFragment
import app.fragment.HowToWinFragment
import app.messaging.InAppMessage
import com.galvibex.android.app.AppController
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GetGameRpcRequest
import com.galvibex.android.app.client.rpc.request.GetQuestSlotsRpcRequest
import com.galvibex.android.app.client.rpc.response.GetGameRpcResponse
import com.galvibex.android.app.client.rpc.response.GetQuestSlotsRpcResponse
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.ui.activity.ContestActivity
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.LeaderboardActivity
import com.galvibex.android.app.ui.activity.LottoListActivity
import com.galvibex.android.app.ui.activity.NewGameActivity
import com.galvibex.android.app.ui.activity.SquadActivity
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks

object InAppMessageHandler {

    /**
     * Maps the message's data action to its feature gate in AppPrefs. Any other action, and a
     * missing one, is allowed.
     */
    private fun isActionEnabled(action: String): Boolean {
        return when (action) {
            "openWheelOfFortune" -> AppPrefs.isWofOnboardingDone()
            "openWeeklyDraw" -> AppPrefs.isDrawOnboardingDone()
            "openRaffleDetail" -> AppPrefs.isRafflesOnboardingDone()
            else -> true
        }
    }

    /**
     * Sets the display component on the FirebaseInAppMessaging instance, replacing any earlier
     * one. The lambda keeps the activity and fragment manager given here, so messages show on
     * whichever activity registered last.
     */
    @JvmStatic
    fun register(networkActivity: AuthBaseActivity, supportFragmentManager: FragmentManager) {
        val display = FirebaseInAppMessagingDisplay { inAppMessage, action ->
            showMessage(supportFragmentManager, networkActivity, inAppMessage, action)
        }
        FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(display)
    }

    private fun showMessage(
        supportFragmentManager: FragmentManager,
        networkActivity: AuthBaseActivity,
        inAppMessage: InAppMessage,
        action: FirebaseInAppMessagingDisplayCallbacks
    ) {
        // One key per campaign for the once-a-day check. The message id is appended to the prefix,
        // and 0 is used when meta or its id is null, so all such messages share one key.
        val s = "InAppMessage${inAppMessage.meta?.id ?: 0}"
        val savedDate = PrefsStore.getStringPref(s, "")
        val currentDate = DateUtils.getCurrentDate()
        // The stored value is the date of the last display, so matching today's date means this
        // message was already shown today.
        if (savedDate == currentDate) {
            return
        }

        val behaviour = inAppMessage.data?.get("action")
        if (!isActionEnabled(behaviour ?: "")) {
            return
        }
        // The date is stored only in this branch, so a message with an empty URL is neither shown
        // nor recorded.
        val url = inAppMessage.action?.url
        if (!TextUtils.isEmpty(url)) {
            // A failure while reporting the impression is printed and ignored, so the dialog still
            // opens.
            try {
                action.impressionDetected()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Saved before the dialog opens, so a second delivery on the same day stops at the
            // date check above even while this dialog is still showing.
            PrefsStore.putStringPref(s, DateUtils.getCurrentDate())

            val fragment =
                InAppMessageDialogFragment.newInstance(
                    inAppMessage?.action?.url!!,
                    inAppMessage.data,
                    inAppMessage?.meta?.id ?: "",
                    ActionListener(networkActivity)
                )
            fragment.show(supportFragmentManager, InAppMessageDialogFragment.getTag())
        }
    }

    /**
     * Opens NewGameActivity for the first quest slot in the response. An empty or missing list, or
     * an error, does nothing.
     */
    class QuestSlotsCallback(private val activity: AuthBaseActivity) : ApiManager.SimpleCallback<GetQuestSlotsRpcResponse>() {
        override fun onError(t: Throwable) {
        }

        override fun onNext(response: GetQuestSlotsRpcResponse) {
            var quest = response.result?.questSlots?.firstOrNull()
            if (quest != null) {
                var game = NewGame(quest)
                NewGameActivity.startWithQuest(
                    activity,
                    game,
                    quest,
                    ScreenName("firebase dialog", "quest", null),
                    null
                )
            }
        }

    }

    /**
     * Opens NewGameActivity for the returned game with no quest. Errors are ignored.
     */
    class GameCallback(private val activity: AuthBaseActivity) : ApiManager.SimpleCallback<GetGameRpcResponse>() {
        override fun onError(t: Throwable) {

        }

        override fun onNext(response: GetGameRpcResponse) {
            var game = response.result!!.game
            NewGameActivity.startWithQuest(
                activity,
                game,
                null,
                ScreenName("firebase dialog", null, null),
                null
            )
        }
    }

    /**
     * Routes each dialog choice to a screen. Where the current activity is a HomeActivity, it
     * switches within it instead of starting a new one.
     */
    class ActionListener(private val activity: AuthBaseActivity) : InAppMessageDialogFragment.Callback {

        /**
         * The request's result is handled in the callback passed to ApiManager, so navigation
         * happens there and not in this method.
         */
        override fun openGameDetail(gameId: Int) {
            var rpcResponse = activity.apiService.getGame(GetGameRpcRequest(gameId))
            ApiManager.execute(rpcResponse, GameCallback(activity))
        }

        override fun openFirstGameMission() {
            var rpcResponse = activity.apiService.getQuestSlots(GetQuestSlotsRpcRequest())
            ApiManager.execute(rpcResponse, QuestSlotsCallback(activity))
        }

        override fun openWheelOfFortune() {
            if (activity is HomeActivity) {
                activity.selectSpinTab()
            } else {
                HomeActivity.start(activity, "extra_move_to_spin")
            }
        }

        override fun onCampaignClicked(campaignId: String) {
            FirebaseEvents.logBannerCtaClicked(activity, campaignId)
        }

        /**
         * The prize section and raffle detail differ only inside HomeActivity. From any other
         * activity, both start HomeActivity with the same prizes extra.
         */
        override fun openPrizeSection() {
            if (activity is HomeActivity) {
                activity.navigateToSection(HowToWinFragment.SelectionEvent.Section.WEEKLY_DRAW)
            } else {
                HomeActivity.start(activity, "extra_move_to_prizes")
            }
        }

        override fun openRaffleDetail() {
            if (activity is HomeActivity) {
                activity.navigateToSection(HowToWinFragment.SelectionEvent.Section.LUCKY_GAME)
            } else {
                HomeActivity.start(activity, "extra_move_to_prizes")
            }
        }

        override fun openDailyLeaderboard() {
            LeaderboardActivity.start(activity)
        }

        override fun openLottoDetail() {
            LottoListActivity.start(activity)
        }

        /**
         * Does nothing when socialLoginHelper is null.
         */
        override fun openOfferwall() {
            AppController.socialLoginHelper?.showOfferwall()
        }

        override fun openReferral() {
            SquadActivity.start(activity)
        }

        override fun openWeeklyDraw() {
            ContestActivity.start(activity)
        }
    }

}
