/*
 * Collects reward and news popups from batched JSON-RPC calls and shows them one at a time in a
 * BaseActivity. The load methods store the API service and prefs helper and send a batch.
 * handleBatchResponse then routes each reply by its id to a handler, which fills one of the queued
 * popup holders. When isPending is set and an activity is held, the replies end in showPopups. It
 * walks a fixed chain (contest winners, daily leaderboard, battles, new squad members,
 * achievements), shows the first queued popup and resets that holder. Contest winners need a
 * second batch that claims the prize and fetches the prize list before their popup is queued.
 */
package app.ads

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.dialog.BattleSuccessDialog
import app.dialog.NewAchievementDialog
import app.dialog.TicketsLeaderboardClaimDialog
import app.fragment.LevelUpDialogFragment
import app.fragment.SquadMemberFragment
import app.fragment.WinnersDrawFragment
import app.util.AppPrefs
import app.util.AppUtils
import app.util.FirebaseEvents
import app.util.Toaster
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.ClaimAllRpcRequest
import com.galvibex.android.app.client.rpc.request.ClaimPrizeRpcRequest
import com.galvibex.android.app.client.rpc.request.DailyTicketsLeaderboardClaimRpcRequest
import com.galvibex.android.app.client.rpc.request.DailyTicketsLeaderboardRpcRequest
import com.galvibex.android.app.client.rpc.request.GetAllContestsWinnersRpcRequest
import com.galvibex.android.app.client.rpc.request.GetPrizesRpcRequest
import com.galvibex.android.app.client.rpc.request.GetSquadInfoRpcRequest
import com.galvibex.android.app.client.rpc.request.GetUnreadAchievementsRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.client.rpc.response.ClaimAllRpcResponse
import com.galvibex.android.app.client.rpc.response.ClaimPrizeRpcResponse
import com.galvibex.android.app.client.rpc.response.DailyTicketsLeaderboardRpcResponse
import com.galvibex.android.app.client.rpc.response.GetAllContestsWinnersRpcResponse
import com.galvibex.android.app.client.rpc.response.GetPrizesRpcResponse
import com.galvibex.android.app.client.rpc.response.GetSquadInfoRpcResponse
import com.galvibex.android.app.client.rpc.response.GetUnreadAchievementsRpcResponse
import com.galvibex.android.app.common.SharedPrefsHelper
import com.galvibex.android.app.model.Pagination
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.model.TicketAndMoneyPrize
import com.galvibex.android.app.model.popups.AchievementPopup
import com.galvibex.android.app.model.popups.BattlePopup
import com.galvibex.android.app.model.popups.ContestPopup
import com.galvibex.android.app.model.popups.DailyLeaderboardPopup
import com.galvibex.android.app.model.popups.SquadMemberPopup
import com.galvibex.android.app.ui.activity.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton for injection, so popup data queued by a load call can be shown later in
 * whichever activity is passed to showPopups.
 */
@Singleton
class PopupManager @Inject constructor() {

    // Queued popup data
    var contestPopup = ContestPopup(false, null, null, null)
    /**
     * Each holder starts with showPopup false. A handler replaces it with a true one when its
     * reply has content, and the matching show method puts back this empty form after displaying
     * it.
     */
    private var dailyLeaderboardPopup = DailyLeaderboardPopup(false, null)
    private var battlePopup = BattlePopup(false, null, 0)
    private var squadMemberPopup = SquadMemberPopup(false, null, 0, 0, null)
    /**
     * Achievements are kept in a mutable list that showAchievementPopup drains from the front.
     */
    private var achievementPopup = AchievementPopup(false, ArrayList())

    // Set by the load calls
    private var apiService: ApiNewService? = null
    /**
     * Both stay null until a load method runs. A null prefs helper makes the contest path treat
     * every contest as unseen, request its prize and store no id.
     */
    private var prefsHelper: SharedPrefsHelper? = null

    // Whether popups are shown in this activity as soon as their data arrives
    var isPending: Boolean = false
    var activity: BaseActivity? = null
        set(value) {
            // An observer is added only when a different non-null activity is assigned, so
            // assigning the same activity again does not stack observers.
            if (value != null && value !== field) {
                // On ON_DESTROY the field is cleared only if it still points at this activity. A
                // newer activity set in the meantime stays in place, and a destroyed one is not
                // kept for the async callbacks.
                value.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY && this.activity === value) activity = null
                })
            }
            field = value
        }

    /**
     * Sends only contest winners and squad info, with no settings checks, but still sets the
     * service and prefs that the later callbacks use.
     */
    fun loadStartupData(apiService: ApiNewService, prefsHelper: SharedPrefsHelper) {
        this.apiService = apiService
        this.prefsHelper = prefsHelper
        val batch = ArrayList<BaseJsonRpcRequest>()
        // Only the first contest in the reply is examined when it comes back.
        batch.add(GetAllContestsWinnersRpcRequest(Pagination(1, 0)))
        batch.add(GetSquadInfoRpcRequest())
        sendBatch(batch)
    }

    fun loadPopupData(apiService: ApiNewService, prefsHelper: SharedPrefsHelper) {
        this.apiService = apiService
        this.prefsHelper = prefsHelper

        val batch = ArrayList<BaseJsonRpcRequest>()
        // The contest and daily leaderboard requests depend on app settings. The claim-all, squad
        // and achievement requests are always sent.
        if (AppPrefs.isContestsEnabled()) {
            batch.add(GetAllContestsWinnersRpcRequest(Pagination(1, 0)))
        }
        if (AppUtils.shouldShowDailyLeaderboard()) {
            batch.add(DailyTicketsLeaderboardRpcRequest())
        }
        batch.add(ClaimAllRpcRequest())
        batch.add(GetSquadInfoRpcRequest())
        batch.add(GetUnreadAchievementsRpcRequest())
        sendBatch(batch)
    }

    /**
     * Shared by both load methods. A failed batch only shows a network-error toast, so no handler
     * runs and popups queued earlier stay as they were.
     */
    private fun sendBatch(batch: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(
            apiService?.getListResponse(batch),
            object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                override fun onError(t: Throwable) {
                    Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                }

                override fun onNext(response: ArrayList<Any>) {
                    handleBatchResponse(response)
                }
            }
        )
    }

    /**
     * Each reply is parsed twice: first as a BaseJsonRpcResponse to read its id, then as the typed
     * response for that id. Replies whose id matches no case are ignored.
     */
    private fun handleBatchResponse(response: ArrayList<Any>) {
        // True while the last contest response led to a prize request; its callback shows the popups then
        var contestWinnersConsumed = false
        for (item in response) {
            val gson = Gson()
            // The batch arrives as untyped objects, so each item is turned back into a JSON tree
            // through Gson before it is parsed.
            val asJsonObject = gson.toJsonTree(item).asJsonObject
            val baseResp = BaseJsonRpcResponse()
            val parsedBase = gson.fromJson(asJsonObject, BaseJsonRpcResponse::class.java)
            val requestId = parsedBase.id

            when (requestId) {
                GetAllContestsWinnersRpcRequest.REQUEST_ID -> {
                    val contestsResp = gson.fromJson(
                        gson.toJsonTree(item).asJsonObject,
                        GetAllContestsWinnersRpcResponse::class.java
                    )
                    val result = contestsResp.result
                    // Each contest reply starts from false, so only the last one in the batch
                    // decides whether showing is deferred.
                    contestWinnersConsumed = false
                    if (result != null &&
                        !result.contests.isEmpty() &&
                        !result.contests[0].winners.isEmpty()
                    ) {
                        val prefs = prefsHelper
                        // Example: with a stored id of 42 and a first contest id of 42, the popup
                        // was already handled and nothing happens. A first contest id of 43 goes
                        // on to handleContestWinners.
                        val alreadyShown = prefs != null &&
                            prefs.getInt("key_last_shown_contest_id") ==
                            result.contests[0].contest.id
                        if (!alreadyShown) {
                            // The prize batch is sent only once a contest id is stored (not on a first start).
                            contestWinnersConsumed = prefs == null || prefs.getInt("key_last_shown_contest_id") != 0
                            handleContestWinners(contestsResp)
                        }
                    }
                }
                DailyTicketsLeaderboardRpcRequest.REQUEST_ID -> {
                    handleDailyLeaderboard(
                        gson.fromJson(
                            gson.toJsonTree(item).asJsonObject,
                            DailyTicketsLeaderboardRpcResponse::class.java
                        )
                    )
                }
                ClaimAllRpcRequest.REQUEST_ID -> {
                    handleClaimAll(
                        gson.fromJson(
                            gson.toJsonTree(item).asJsonObject,
                            ClaimAllRpcResponse::class.java
                        )
                    )
                }
                GetSquadInfoRpcRequest.REQUEST_ID -> {
                    handleSquadInfo(
                        gson.fromJson(
                            gson.toJsonTree(item).asJsonObject,
                            GetSquadInfoRpcResponse::class.java
                        )
                    )
                }
                GetUnreadAchievementsRpcRequest.REQUEST_ID -> {
                    handleUnreadAchievements(
                        gson.fromJson(
                            gson.toJsonTree(item).asJsonObject,
                            GetUnreadAchievementsRpcResponse::class.java
                        )
                    )
                }
            }
        }

        // When a prize request went out, showing is left to its callback so the contest popup is
        // queued before the chain starts. Otherwise the chain runs now with whatever the handlers
        // queued.
        if (isPending && !contestWinnersConsumed) {
            val current = activity
            if (current != null) showPopups(current)
        }
    }

    /**
     * The caller has checked that result is non-null and that its first contest has winners, which
     * the !! and [0] below rely on.
     */
    private fun handleContestWinners(response: GetAllContestsWinnersRpcResponse) {
        val prefs = prefsHelper
        // No prize is claimed while no contest id has been stored yet
        if (prefs == null || prefs.getInt("key_last_shown_contest_id") != 0) {
            val result = response.result!!
            val contestAndWinners = result.contests[0]

            val secondBatch = ArrayList<BaseJsonRpcRequest>()
            secondBatch.add(ClaimPrizeRpcRequest(contestAndWinners.contest.id))
            secondBatch.add(GetPrizesRpcRequest(contestAndWinners.contest.id))

            // The request runs asynchronously, so the contest id stored below is written before
            // this callback fires.
            ApiManager.execute(
                apiService?.getListResponse(secondBatch),
                object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                    override fun onError(t: Throwable) {
                        Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                        // If the prize batch fails, the popups queued by the first batch are still
                        // shown, but no contest popup is queued.
                        if (isPending && activity != null) showPopups(activity!!)
                    }

                    override fun onNext(response: ArrayList<Any>) {
                        // myPrize stays null when the claim reply has no result, and the popup
                        // then shows the winners and prizes without a personal reward.
                        var myPrize: Reward? = null
                        val prizes = ArrayList<TicketAndMoneyPrize.Prize>()
                        val gsonBuilder = GsonBuilder()
                        gsonBuilder.serializeNulls()
                        val gson = gsonBuilder.create()
                        for (item in response) {
                            val asJsonObject = gson.toJsonTree(item).asJsonObject
                            val base = gson.fromJson(asJsonObject, BaseJsonRpcResponse::class.java)

                            when (base.id) {
                                "GetPrizesRpcRequest" -> {
                                    val prizesResp = gson.fromJson(
                                        gson.toJsonTree(item).asJsonObject,
                                        GetPrizesRpcResponse::class.java
                                    )
                                    if (prizesResp.result != null) {
                                        val prizesRes = prizesResp.result!!
                                        // The prize list is built in a fixed order: tickets, then
                                        // money, then gmeeToken prizes.
                                        prizes.addAll(prizesRes.prizes.tickets)
                                        prizes.addAll(prizesRes.prizes.money)
                                        prizes.addAll(prizesRes.prizes.gmeeToken)
                                    }
                                }
                                "ClaimPrizeRpcRequest" -> {
                                    val claimResp = gson.fromJson(
                                        gson.toJsonTree(item).asJsonObject,
                                        ClaimPrizeRpcResponse::class.java
                                    )
                                    if (claimResp.result != null) {
                                        val claimRes = claimResp.result!!
                                        myPrize = claimRes.reward
                                        FirebaseEvents.logDrawClaimed(AppController.appContext)
                                    }
                                }
                            }
                        }

                        // contestAndWinners is captured from the enclosing call, so the popup
                        // refers to the same contest whose prize was claimed.
                        contestPopup = ContestPopup(true, prizes, myPrize, contestAndWinners)
                        if (isPending && activity != null) showPopups(activity!!)
                    }
                }
            )
        }

        // This runs whether or not a prize request was sent, so a first start still records the
        // current contest. Example: stored 0 and contest 42 sends no request and stores 42. A
        // later contest 43 then sends the prize batch and stores 43.
        if (prefsHelper != null) {
            val result = response.result!!
            prefsHelper!!.putInt(
                "key_last_shown_contest_id",
                result.contests[0].contest.id
            )
        }
    }

    /**
     * A reply with nothing claimable leaves an already queued leaderboard popup untouched.
     */
    private fun handleDailyLeaderboard(response: DailyTicketsLeaderboardRpcResponse) {
        val result = response.result
        if (result != null && result.claimAvailable && result.reward != null) {
            dailyLeaderboardPopup = DailyLeaderboardPopup(true, result)
        }
    }

    private fun handleClaimAll(response: ClaimAllRpcResponse) {
        val result = response.result
        if (result != null && !result.battles.isEmpty()) {
            // Keeps the claimed battles and the extra-ticket reward for showBattlePopup. A reply
            // with no battles changes nothing.
            battlePopup = BattlePopup(
                true,
                result.battles as ArrayList<ClaimAllRpcResponse.ClaimAllBattle>,
                result.battleClaimExtraTicketsReward
            )
        }
    }

    private fun handleSquadInfo(response: GetSquadInfoRpcResponse) {
        val result = response.result
        // The whole result is also kept, because showSquadMemberPopup passes it to the fragment as
        // squadSettings.
        if (result != null && !result.newSquadMembers.isEmpty()) {
            squadMemberPopup = SquadMemberPopup(
                true,
                result.newSquadMembers,
                result.ticketsRewardFromNewSquadMembers,
                result.moneyUsdCentsRewardFromNewSquadMembers,
                result
            )
        }
    }

    private fun handleUnreadAchievements(resp: GetUnreadAchievementsRpcResponse) {
        // getAchievements is called once for the check and again for the stored list, each time
        // with the app context.
        if (resp.result != null && !resp.getAchievements(AppController.appContext).isEmpty()) {
            achievementPopup = AchievementPopup(true, resp.getAchievements(AppController.appContext))
        }
    }

    // Popup show chain.

    fun showLevelUpPopup(activity: BaseActivity) {
        // Public entry apart from showPopups. The flag is cleared before the dialog is built, so
        // each set flag gives one level-up popup. With no flag set, it falls through to the next
        // queued achievement.
        val showLvlUp = AppPrefs.getBooleanOr("pref_show_lvl_up", false)
        if (showLvlUp) {
            AppPrefs.putBoolean("pref_show_lvl_up", false)

            val levelUpDialog = LevelUpDialogFragment()
            activity.overlayFragment = levelUpDialog
            levelUpDialog.setLevelData(
                AppPrefs.getInt("pref_old_lvl"),
                AppPrefs.getInt("pref_new_lvl"),
                AppPrefs.getInt("pref_lvl_reward"),
                AppPrefs.getInt("pref_lvl_booster_reward")
            )
            // Added to the content view through addFragment rather than shown as a dialog.
            addFragment(activity, levelUpDialog)
        } else {
            showAchievementPopup(activity)
        }
    }

    private fun showAchievementPopup(activity: BaseActivity) {
        // Each call shows only the front achievement and removes it, so several achievements take
        // several calls. The flag drops to false once the list is empty.
        if (achievementPopup.showPopup) {
            val dialog = NewAchievementDialog.newInstance(achievementPopup.achievements[0], this)
            activity.listFragment = dialog
            dialog.show(activity.supportFragmentManager, NewAchievementDialog.getTag())

            achievementPopup.achievements.removeAt(0)
            if (achievementPopup.achievements.isEmpty()) {
                achievementPopup.showPopup = false
            }
        }
    }

    private fun showBattlePopup(activity: BaseActivity) {
        // battles is non-null whenever showPopup is true, because only handleClaimAll sets it to
        // true, and always together with a list.
        if (battlePopup.showPopup) {
            val dialog = BattleSuccessDialog.create(
                battlePopup.battles!!,
                battlePopup.reward,
                "",
                this
            )
            activity.dataFragment = dialog
            dialog.show(activity.supportFragmentManager, BattleSuccessDialog.getTag())
            // Reset to the empty holder so the same battles are not shown again on the next
            // showPopups.
            battlePopup = BattlePopup(false, null, 0)
        } else {
            // The chain moves on to squad members only when no battle popup is queued. Every link
            // stops after showing a single popup.
            showSquadMemberPopup(activity)
        }
    }

    private fun showContestPopup(activity: BaseActivity) {
        // First link of the chain. prizes and contestAndWinners are set together with showPopup
        // true in the prize callback, which the !! below rely on.
        if (contestPopup.showPopup) {
            val fragment = WinnersDrawFragment()
            activity.sheetFragment = fragment
            fragment.setListener(this)
            fragment.setData(contestPopup.prizes!!, contestPopup.myPrize, contestPopup.contestAndWinners!!)
            addFragment(activity, fragment)
            // Cleared after adding, so the next showPopups starts from the next queued popup.
            contestPopup = ContestPopup(false, null, null, null)
        } else {
            showDailyLeaderboardPopup(activity)
        }
    }

    private fun showDailyLeaderboardPopup(activity: BaseActivity) {
        if (dailyLeaderboardPopup.showPopup) {
            // data is non-null here because handleDailyLeaderboard sets it only together with
            // showPopup true.
            val dialog = TicketsLeaderboardClaimDialog.newInstance(dailyLeaderboardPopup.data!!, this)
            activity.stateFragment = dialog
            dialog.show(activity.supportFragmentManager, TicketsLeaderboardClaimDialog.getTag())

            // The claim request goes out as soon as the dialog is shown. Its reply is not read,
            // and only a failure is reported, with a toast.
            val batch = ArrayList<BaseJsonRpcRequest>()
            batch.add(DailyTicketsLeaderboardClaimRpcRequest())
            ApiManager.execute(
                apiService?.getListResponse(batch),
                object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                    override fun onError(t: Throwable) {
                        Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                    }

                    override fun onNext(response: ArrayList<Any>) {}
                }
            )
            // Cleared right away, so a failed claim request does not bring the dialog back.
            dailyLeaderboardPopup = DailyLeaderboardPopup(false, null)
        } else {
            showBattlePopup(activity)
        }
    }

    private fun showSquadMemberPopup(activity: BaseActivity) {
        if (squadMemberPopup.showPopup) {
            val fragment = SquadMemberFragment()
            activity.panelFragment = fragment
            fragment.listener = this
            fragment.setRewardData(
                null,
                squadMemberPopup.newSquadMembers,
                squadMemberPopup.ticketsRewardFromNewSquadMembers,
                squadMemberPopup.moneyUsdCentsRewardFromNewSquadMembers,
                squadMemberPopup.squadSettings
            )
            addFragment(activity, fragment)
            // Reset to the empty holder with zero rewards, so these squad members are not shown
            // twice.
            squadMemberPopup = SquadMemberPopup(false, null, 0, 0, null)
        } else {
            // Last link of the chain, reached only when nothing earlier was queued.
            showAchievementPopup(activity)
        }
    }

    /**
     * Full-screen popups are added to android.R.id.content, on top of the activity's own views.
     */
    private fun addFragment(activity: BaseActivity, fragment: Fragment) {
        val transaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(android.R.id.content, fragment)
        // commitAllowingStateLoss lets the popup be added even after the activity has saved its
        // state, where commit would throw. The added fragment can then be lost if that state is
        // restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Restarts the chain in the activity stored last. Nothing happens if that activity was
     * destroyed or never set.
     */
    fun resumePopups() {
        val current = activity
        if (current != null) showPopups(current)
    }

    /**
     * Storing the activity lets later async callbacks reach it. Clearing isPending stops a batch
     * or prize reply that arrives after this call from starting the chain again by itself.
     */
    fun showPopups(activity: BaseActivity) {
        this.activity = activity
        isPending = false
        showContestPopup(activity)
    }
}
