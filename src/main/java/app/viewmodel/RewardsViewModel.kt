/*
 * Holds the data behind the rewards screens and loads it from the server in JSON-RPC batches. Each
 * load or claim method builds a list of request objects and passes it to sendBatchRequest, whose
 * callback hands the reply list to handleBatchResponse. That method routes each reply by its
 * request id to a handler that updates fields, then calls the listener's onChanged once. The
 * loading flag covers a dashboard load and claimInProgress covers a level claim, and since most
 * state sits in plain fields rather than LiveData, the registered Listener is how the screen
 * learns of changes.
 */
package app.viewmodel

import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.ClaimLevelRpcRequest
import com.galvibex.android.app.client.rpc.request.GetAllLottosRpcRequest
import com.galvibex.android.app.client.rpc.request.GetCurrentContestRpcRequest
import com.galvibex.android.app.client.rpc.request.GetCurrentLevelMissionsRpcRequest
import com.galvibex.android.app.client.rpc.request.GetPiggyBankInfoRpcRequest
import com.galvibex.android.app.client.rpc.request.GetProfileCoversRpcRequest
import com.galvibex.android.app.client.rpc.request.GetPromoEventsRpcRequest
import com.galvibex.android.app.client.rpc.request.GetSquadInfoRpcRequest
import com.galvibex.android.app.client.rpc.request.MiningGetAllRpcRequest
import com.galvibex.android.app.client.rpc.response.ClaimLevelRpcResponse
import com.galvibex.android.app.client.rpc.response.GetAllLottosRpcResponse
import com.galvibex.android.app.client.rpc.response.GetCurrentContestRpcResponse
import com.galvibex.android.app.client.rpc.response.GetCurrentLevelMissionsRpcResponse
import com.galvibex.android.app.client.rpc.response.GetProfileCoversRpcResponse
import com.galvibex.android.app.client.rpc.response.GetPromoEventsRpcResponse
import com.galvibex.android.app.client.rpc.response.GetSquadInfoRpcResponse
import com.galvibex.android.app.client.rpc.response.MiningGetAllRpcResponse
import com.galvibex.android.app.client.rpc.response.PiggyBankRpcResponse
import com.galvibex.android.app.model.Achievement
import com.galvibex.android.app.model.Avatar
import com.galvibex.android.app.model.Contest
import com.galvibex.android.app.model.LevelMission
import com.galvibex.android.app.model.Lives
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.Pagination
import com.galvibex.android.app.model.PiggyBankSettings
import com.galvibex.android.app.model.PromoEvent
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.utility.game.AdGameHelper
import javax.inject.Inject

class RewardsViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Filled only by a level-missions reply, so it is null until a dashboard load returns one.
     */
    private var lives: Lives? = null
    private var game: NewGame? = null
    private var levelClaimAvailable: Boolean = false

    /**
     * Only one listener is held; setListener replaces it, and null stops all callbacks.
     */
    private var listener: Listener? = null

    /**
     * Set by loadDashboard and cleared after any batch returns or fails, including batches sent by
     * the other load methods.
     */
    private var loading: Boolean = false
    /**
     * Set by claimLevel and cleared only when a level-missions reply arrives, which the claim
     * batch does not request, so it stays true until the next loadDashboard returns.
     */
    private var claimInProgress: Boolean = false

    var piggyBankSettings: PiggyBankSettings? = null
        private set
    /**
     * The server's ticket count capped at the bank capacity; the same value is copied into
     * piggyBankSettings.
     */
    var piggyBankTickets: Int = 0
        private set
    var contest: Contest? = null
        private set
    /**
     * Replaced with a fresh Reward on each loadDashboard, after which its tickets are filled from
     * the squad reply.
     */
    var squadReward: Reward = Reward()
        private set
    val adGameHelper = AdGameHelper()
    var promoEvents: ArrayList<PromoEvent> = ArrayList()
        private set
    private val achievements = MutableLiveData<ArrayList<Achievement>>()

    private var levelMissions: ArrayList<LevelMission> = ArrayList()
    private var levelReward: Reward = Reward()
    var toClaimLottos: ArrayList<Lotto> = ArrayList()
        private set
    var activeLottos: ArrayList<Lotto> = ArrayList()
        private set
    var avatars: ArrayList<Avatar> = ArrayList()
        private set

    var miningEvents: ArrayList<Mining>? = null
        private set

    fun getLives(): Lives? {
        return lives
    }

    fun getGame(): NewGame? {
        return game
    }

    fun isLevelClaimAvailable(): Boolean {
        return levelClaimAvailable
    }

    fun isClaimInProgress(): Boolean {
        return claimInProgress
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun getLevelMissions(): ArrayList<LevelMission> {
        return levelMissions
    }

    fun getLevelReward(): Reward {
        return levelReward
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Resetting squadReward first means no tickets from an earlier load survive if this batch
     * returns no squad reply.
     */
    fun loadDashboard() {
        loading = true
        squadReward = Reward()
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(GetPiggyBankInfoRpcRequest())
        batchRequest.add(GetPromoEventsRpcRequest())
        batchRequest.add(GetCurrentContestRpcRequest())
        batchRequest.add(GetSquadInfoRpcRequest())
        batchRequest.add(GetCurrentLevelMissionsRpcRequest())
        sendBatchRequest(batchRequest)
    }

    /**
     * Unlike loadDashboard, this and the other single-request loaders leave the loading flag
     * unset, though their reply still clears it.
     */
    fun loadLottos() {
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(GetAllLottosRpcRequest())
        sendBatchRequest(batchRequest)
    }

    fun loadMining() {
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(MiningGetAllRpcRequest(Pagination(100, 0)))
        sendBatchRequest(batchRequest)
    }

    fun claimLevel() {
        claimInProgress = true
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        // With no game loaded yet, the id sent is 0.
        batchRequest.add(ClaimLevelRpcRequest(game?.id ?: 0))
        sendBatchRequest(batchRequest)
        // The listener is told at once, before any reply, so the screen can show that a claim is
        // in progress.
        listener?.onChanged()
    }

    /**
     * Walks the missions in their stored order, which is ascending missionOrder after a dashboard
     * load, and returns the first unfinished one; null when the list is empty or every entry is
     * finished.
     */
    fun getCurrentMission(): LevelMission? {
        for (mission in levelMissions) {
            if (!mission.finished) {
                return mission
            }
        }

        return null
    }

    fun loadProfileCovers() {
        val batchRequest: ArrayList<BaseJsonRpcRequest> = ArrayList()
        batchRequest.add(GetProfileCoversRpcRequest())
        sendBatchRequest(batchRequest)
    }

    /**
     * Both outcomes clear the loading flag; on error the listener is not called and every field
     * keeps its previous value.
     */
    private fun sendBatchRequest(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(apiService.executeBatch(batchRequest),
                object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                    override fun onError(t: Throwable) {
                        Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                        setLoading(false)
                    }

                    override fun onNext(response: java.util.ArrayList<Any>) {
                        handleBatchResponse(response)
                        setLoading(false)
                    }
                })
    }

    private fun handleBatchResponse(response: java.util.ArrayList<Any>) {
        for (rpcResponse in response) {
            // Replies are matched by the id constant of their request type, so their order in the
            // list does not matter, and ids not listed here are skipped.
            val rpcId = JsonRpcUtils.extractId(rpcResponse)
            when (rpcId) {
                GetPiggyBankInfoRpcRequest.REQUEST_ID -> {
                    val piggyBankRpcResponse = JsonRpcUtils
                            .convert(rpcResponse, PiggyBankRpcResponse::class.java)
                    handlePiggyBank(piggyBankRpcResponse)
                }
                GetPromoEventsRpcRequest.REQUEST_ID -> {
                    val promoEventsRpcResponse = JsonRpcUtils
                            .convert(rpcResponse, GetPromoEventsRpcResponse::class.java)
                    handlePromoEvents(promoEventsRpcResponse)
                }
                GetCurrentLevelMissionsRpcRequest.REQUEST_ID -> {
                    val getCurrentLevelMissionsRpcResponse = JsonRpcUtils.convert(rpcResponse,
                            GetCurrentLevelMissionsRpcResponse::class.java)
                    handleCurrentLevelMissions(getCurrentLevelMissionsRpcResponse)
                }
                ClaimLevelRpcRequest.REQUEST_ID -> {
                    val claimLevelRpcResponse = JsonRpcUtils.convert(rpcResponse,
                            ClaimLevelRpcResponse::class.java)
                    handleClaimLevel(claimLevelRpcResponse)
                }
                GetCurrentContestRpcRequest.REQUEST_ID -> {
                    val getCurrentContestRpcResponse = JsonRpcUtils.convert(rpcResponse,
                            GetCurrentContestRpcResponse::class.java)
                    handleCurrentContest(getCurrentContestRpcResponse)
                }
                GetSquadInfoRpcRequest.REQUEST_ID -> {
                    val getSquadInfoRpcResponse = JsonRpcUtils.convert(rpcResponse,
                            GetSquadInfoRpcResponse::class.java)
                    handleSquadInfo(getSquadInfoRpcResponse)
                }
                GetAllLottosRpcRequest.REQUEST_ID -> {
                    val lottosResponse = JsonRpcUtils.convert(rpcResponse,
                            GetAllLottosRpcResponse::class.java)
                    handleAllLottos(lottosResponse)
                }
                MiningGetAllRpcRequest.REQUEST_ID -> {
                    val miningRpcResponse =
                            JsonRpcUtils.convert(rpcResponse, MiningGetAllRpcResponse::class.java)
                    handleMiningGetAll(miningRpcResponse)
                }
                GetProfileCoversRpcRequest.REQUEST_ID -> {
                    val profileCoversRpcResponse =
                        JsonRpcUtils.convert(rpcResponse, GetProfileCoversRpcResponse::class.java)
                    handleProfileCovers(profileCoversRpcResponse)
                }
            }
        }
        // Called once per batch after all replies are applied; it runs before sendBatchRequest
        // clears the loading flag.
        listener?.onChanged()
    }

    private fun handleSquadInfo(response: GetSquadInfoRpcResponse) {
        // A missing result or reward gives 0 tickets.
        squadReward.tickets = response.result?.ticketsReward ?: 0
    }

    private fun handleCurrentContest(response: GetCurrentContestRpcResponse) {
        // A reply without a result sets this to null, dropping any earlier contest.
        contest = response.result?.contest
    }

    private fun handlePiggyBank(response: PiggyBankRpcResponse) {
        // When the bank is disabled, the reply has an error or there is no result, the previous
        // settings and ticket count are kept.
        if (response.error == null && response.result != null && response.result!!.settings.appPiggyBankEnabled) {
            piggyBankSettings = response.result!!.settings
            // For example, 120 tickets with a capacity of 100 gives 100, while 80 with a capacity
            // of 100 stays 80.
            piggyBankTickets = minOf(response.result!!.piggyBankTickets, piggyBankSettings!!.piggyBankCapacity)
            piggyBankSettings?.piggyBankTickets = piggyBankTickets
        }
    }

    private fun handlePromoEvents(response: GetPromoEventsRpcResponse) {
        // An empty list keeps the earlier events and leaves the stored messages untouched.
        if (response.promoEvents.isNotEmpty()) {
            promoEvents = response.promoEvents
            storePromoMessages(promoEvents)
        }
    }

    private fun handleProfileCovers(response: GetProfileCoversRpcResponse) {
        // The list is emptied even when the reply has no covers, so such a reply leaves no
        // avatars.
        avatars.clear()
        response.result?.profileCovers?.forEach { cover ->
            avatars.add(Avatar(cover.picture))
        }
    }

    /**
     * All six keys are blanked first so a type whose event is no longer listed does not keep its
     * old message; if two events share a type the later one's message wins, and events of other
     * types, or with an empty message, write nothing.
     */
    private fun storePromoMessages(promoEvents: ArrayList<PromoEvent>) {
        AppPrefs.putString("promo_event_wof", "")
        AppPrefs.putString("promo_event_referral", "")
        AppPrefs.putString("promo_event_RAFFLES", "")
        AppPrefs.putString("promo_event_lotto", "")
        AppPrefs.putString("promo_event_weekly_draw", "")
        AppPrefs.putString("promo_event_daily_leaderboard", "")
        for (event in promoEvents) {
            if (!event.promoMessage.isNullOrEmpty()) {
                when (event.eventType) {
                    PromoEvent.Type.WHEEL_OF_FORTUNE ->
                        AppPrefs.putString("promo_event_wof", event.promoMessage)
                    PromoEvent.Type.REFERRAL ->
                        AppPrefs.putString("promo_event_referral", event.promoMessage)
                    PromoEvent.Type.LUCKY_GAMES ->
                        AppPrefs.putString("promo_event_RAFFLES", event.promoMessage)
                    PromoEvent.Type.LOTTO ->
                        AppPrefs.putString("promo_event_lotto", event.promoMessage)
                    PromoEvent.Type.WEEKLY_CONTEST_DRAW ->
                        AppPrefs.putString("promo_event_weekly_draw", event.promoMessage)
                    PromoEvent.Type.DAILY_LEADERBOARD ->
                        AppPrefs.putString("promo_event_daily_leaderboard", event.promoMessage)
                    else -> {}
                }
            }
        }
    }

    private fun handleCurrentLevelMissions(response: GetCurrentLevelMissionsRpcResponse) {
        if (response.result != null) {
            response.result?.let { result ->
                game = result.game
                levelMissions = result.levelMissions
                // Missions are put in ascending missionOrder before the reward entry is appended,
                // so the reward's order numbers follow the last sorted mission.
                if (levelMissions.size > 1)
                    levelMissions.sortWith(LevelMissionOrderComparator())
                // An extra reward entry is appended after the sorted missions. For example, 3
                // missions whose last overall order is 12 give the reward entry order 4 and
                // overall order 13. With no missions no reward entry is added, so the list stays
                // empty.
                if (levelMissions.isNotEmpty()) {
                    val rewardMission = LevelMission()
                    rewardMission.setIsReward()
                    rewardMission.missionOrder = levelMissions.size + 1
                    rewardMission.overallMissionOrder = levelMissions.last().overallMissionOrder + 1
                    levelMissions.add(rewardMission)
                }
                levelClaimAvailable = result.levelClaimAvailable
                levelReward = result.levelReward
                // Any level-missions reply with a result ends a claim in progress.
                claimInProgress = false

                this.lives = result.lives
                this.lives?.let { lives ->
                    // Reload the dashboard shortly after the next life is added
                    if (!TextUtils.isEmpty(lives.nextLiveAddedTimestamp) &&
                            DateUtils.getMillisLeft(lives.nextLiveAddedTimestamp) > 0
                    ) {
                        // The reload fires 5000 ms after the next life is due; for example, 60000
                        // ms left schedules it after 65000 ms. Each dashboard load that still sees
                        // a future timestamp schedules another reload.
                        Handler().postDelayed({
                            loadDashboard()
                        }, DateUtils.getMillisLeft(lives.nextLiveAddedTimestamp) + 5000)
                    }
                    // Unlimited lives are stored as -1, otherwise the current life count.
                    prefsHelper.putInt("pref_user_lives", if (lives.unlimitedLivesActive) -1 else lives.numberOfLives)
                }
            }
        }
    }

    /**
     * Orders missions by missionOrder ascending; a null element throws.
     */
    class LevelMissionOrderComparator : Comparator<LevelMission> {
        override fun compare(o1: LevelMission?, o2: LevelMission?): Int {
            return compareValues(o1!!.missionOrder, o2!!.missionOrder)
        }
    }

    private fun handleClaimLevel(response: ClaimLevelRpcResponse) {
        if (response.result != null) {
            // The reward goes to the listener immediately, and onChanged follows once the whole
            // batch is handled.
            listener?.onClaimReward(response.result!!.reward)
        }
    }

    private fun handleAllLottos(response: GetAllLottosRpcResponse) {
        // A reply without a result keeps the earlier lotto lists.
        if (response.result != null) {
            toClaimLottos = response.result!!.toClaimReward
            activeLottos = response.result!!.active
        }
    }

    private fun handleMiningGetAll(response: MiningGetAllRpcResponse) {
        // A reply without a result keeps the earlier events, so this stays null until one arrives.
        if (response.result != null) {
            miningEvents = response.result!!.miningEvents
        }
    }

    /**
     * onChanged fires after every handled batch and right after claimLevel sends its request;
     * onClaimReward fires when a level claim reply has a result.
     */
    interface Listener {
        fun onChanged()
        fun onClaimReward(reward: Reward)
    }
}
