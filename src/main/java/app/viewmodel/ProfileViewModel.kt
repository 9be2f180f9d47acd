/*
 * Holds the logged-in user's profile, squad, offline bonus, achievements and balance for
 * observers, and runs the account actions that change them. refreshAll sends four requests as one
 * batch and routes each reply by its id into the matching LiveData, also updating stored level,
 * experience and the process-wide logged-in user. logout and deleteAccount share one success path:
 * clear preferences and user data, set the logged-in user to null, then notify the caller.
 * Failures of these three calls show a network-error toast, while the referral link ignores both
 * outcomes.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import app.util.AppUtils
import app.util.FirebaseEvents
import app.util.Toaster
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.DeleteAccountRpcRequest
import com.galvibex.android.app.client.rpc.request.GetOfflineBonusInfoRpcRequest
import com.galvibex.android.app.client.rpc.request.GetSquadInfoRpcRequest
import com.galvibex.android.app.client.rpc.request.GetUserAchievementsRpcRequest
import com.galvibex.android.app.client.rpc.request.GetUserRpcRequest
import com.galvibex.android.app.client.rpc.request.LinkReferralRpcRequest
import com.galvibex.android.app.client.rpc.request.LogoutRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.client.rpc.response.GetSquadInfoRpcResponse
import com.galvibex.android.app.client.rpc.response.GetUserAchievementsRpcResponse
import com.galvibex.android.app.client.rpc.response.GetUserRpcResponse
import com.galvibex.android.app.client.rpc.response.OfflineBonusRpcResponse
import com.galvibex.android.app.model.Achievement
import com.galvibex.android.app.model.NewProfile
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.profile.UserBalance
import com.google.gson.GsonBuilder
import javax.inject.Inject
import app.log.Logger

class ProfileViewModel @Inject constructor() : BaseViewModel() {
    val profile: MutableLiveData<Profile> = MutableLiveData()
    val squadInfo: MutableLiveData<GetSquadInfoRpcResponse.Result> = MutableLiveData()
    val offlineBonus: MutableLiveData<OfflineBonusRpcResponse.Result> = MutableLiveData()
    val achievements: MutableLiveData<ArrayList<Achievement>> = MutableLiveData()
    /**
     * Read from preferences in init and re-read on each GET_USER reply that has a result; it is a
     * plain property, not LiveData, so observers are not told when it changes.
     */
    var userBalance: UserBalance

    init {
        // postValue delivers on the main thread, so observers see the cached user on a later
        // main-thread pass, not during construction.
        profile.postValue(Profile.getLoggedInUser())
        userBalance = UserBalance(prefsHelper.getInt("pref_user_tickets"),
            prefsHelper.getInt("pref_user_usd_cents"))
    }

    /**
     * Same cleanup as logout plus an analytics event. The callback fires only on success; on error
     * nothing is cleared and the user sees a network-error toast.
     */
    fun deleteAccount(callback: LogoutCallback) {
        ApiManager.execute(
            apiService.deleteAccount(DeleteAccountRpcRequest()),
            object : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
                override fun onNext(response: BaseJsonRpcResponse) {
                    Logger.getLogger().info("Logout was successful")
                    prefsHelper.clear()
                    AppUtils.clearUserData(prefsHelper, AppController.getAppContext())
                    Profile.setLoggedInUser(null)
                    FirebaseEvents.logAccountDeleted(AppController.getAppContext())
                    // Called last, so the caller reacts only after preferences, user data and the
                    // logged-in user have been reset.
                    callback.onLoggedOut()
                }

                override fun onError(t: Throwable) {
                    Logger.getLogger().error("Unable to logout user")
                    Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                }
            })
    }

    /**
     * Sends a fixed referral code; ReferralCallback discards both the response and any error, so
     * the caller gets no feedback.
     */
    fun linkReferral() {
        ApiManager.execute(
            apiService.linkReferral(LinkReferralRpcRequest("gtqe4rxh")),
            ReferralCallback()
        )
    }

    /**
     * Four reads go out in one batch call. Replies are matched back by their id, not by position,
     * so their order in the response does not matter.
     */
    fun refreshAll() {
        val requests: ArrayList<Any> = ArrayList()
        requests.add(GetUserRpcRequest(null))
        requests.add(GetSquadInfoRpcRequest())
        requests.add(GetOfflineBonusInfoRpcRequest())
        requests.add(GetUserAchievementsRpcRequest(null))

        ApiManager.execute(
            apiService.batch(requests),
            object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                override fun onNext(response: ArrayList<Any>) {
                    val gson = GsonBuilder().serializeNulls().create()
                    // Each element is untyped. It is turned into a JSON tree and read once as
                    // BaseJsonRpcResponse only to get its id, then read again as the concrete
                    // response type for that id.
                    for (any in response) {
                        val obj = gson.toJsonTree(any).asJsonObject
                        var baseResponse = BaseJsonRpcResponse()
                        baseResponse = gson.fromJson(obj, BaseJsonRpcResponse::class.java)
                        val requestId = baseResponse.id

                        // Ids that match no branch are skipped silently. The user branch compares
                        // against the literal GET_USER, while the others use their request
                        // classes' REQUEST_ID constants.
                        when (requestId) {
                            "GET_USER" -> {
                                val getUserRpcResponse =
                                    gson.fromJson(
                                        gson.toJsonTree(any).asJsonObject,
                                        GetUserRpcResponse::class.java
                                    )
                                if (getUserRpcResponse.result != null) {
                                    // The balance comes from preferences, not from this response,
                                    // so it reflects whatever those keys hold when the reply is
                                    // handled.
                                    userBalance = UserBalance(
                                        prefsHelper.getInt("pref_user_tickets"),
                                        prefsHelper.getInt("pref_user_usd_cents")
                                    )
                                    val profile: Profile =
                                        NewProfile(getUserRpcResponse.result)
                                    // Level and experience are stored in preferences as well as
                                    // being published through the profile LiveData.
                                    prefsHelper.put(
                                        "pref_user_level",
                                        profile.getLevel()
                                    )
                                    prefsHelper.put(
                                        "pref_user_exp",
                                        profile.getExperience()
                                    )
                                    // Updates the process-wide logged-in user as well as this view
                                    // model's LiveData. The local val profile shadows the
                                    // property, hence the qualified this@ProfileViewModel on the
                                    // next line.
                                    Profile.setLoggedInUser(profile)
                                    this@ProfileViewModel.profile.postValue(profile)
                                }
                            }
                            GetSquadInfoRpcRequest.REQUEST_ID -> {
                                // The remaining three responses are converted from the raw element
                                // through JsonRpcUtils.helper instead of the local Gson instance.
                                // Each posts only when result is non-null, so a missing result
                                // keeps the previous value.
                                val squadInfoRpcResponse =
                                    JsonRpcUtils.helper.convert(
                                        any,
                                        GetSquadInfoRpcResponse::class.java
                                    )
                                if (squadInfoRpcResponse.result != null) {
                                    this@ProfileViewModel.squadInfo.postValue(squadInfoRpcResponse.result!!)
                                }
                            }
                            GetOfflineBonusInfoRpcRequest.REQUEST_ID -> {
                                val offlineBonusRpcResponse =
                                    JsonRpcUtils.helper.convert(
                                        any,
                                        OfflineBonusRpcResponse::class.java
                                    )
                                if (offlineBonusRpcResponse.result != null) {
                                    this@ProfileViewModel.offlineBonus.postValue(offlineBonusRpcResponse.result!!)
                                }
                            }
                            GetUserAchievementsRpcRequest.REQUEST_ID -> {
                                val achievementsRpcResponse =
                                    JsonRpcUtils.helper.convert(
                                        any,
                                        GetUserAchievementsRpcResponse::class.java
                                    )
                                if (achievementsRpcResponse.result != null) {
                                    // The posted list is built by the response object with the app
                                    // context, not taken from the raw result field.
                                    this@ProfileViewModel.achievements.postValue(
                                        achievementsRpcResponse.getAchievements(
                                            AppController.getAppContext()
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                // A failure of the whole batch shows one toast and leaves all four LiveData values
                // and userBalance unchanged.
                override fun onError(t: Throwable) {
                    Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                }
            })
    }

    /**
     * Like deleteAccount without the analytics event. On error nothing is cleared and the callback
     * is not invoked.
     */
    fun logout(callback: LogoutCallback) {
        ApiManager.execute(
            apiService.logout(LogoutRpcRequest()),
            object : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
                override fun onNext(response: BaseJsonRpcResponse) {
                    Logger.getLogger().info("Logout was successful")
                    prefsHelper.clear()
                    AppUtils.clearUserData(prefsHelper, AppController.getAppContext())
                    Profile.setLoggedInUser(null)
                    callback.onLoggedOut()
                }

                override fun onError(t: Throwable) {
                    Logger.getLogger().error("Unable to logout user")
                    Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                }
            })
    }

    /**
     * A nested class, not inner, so it holds no reference to the view model that created it.
     */
    class ReferralCallback : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
        override fun onNext(response: BaseJsonRpcResponse) {}

        override fun onError(t: Throwable) {}
    }

    /**
     * Implemented by callers of logout and deleteAccount; onLoggedOut runs only on success, after
     * local user state has been cleared.
     */
    interface LogoutCallback {
        fun onLoggedOut()
    }
}
