/*
 * Fetches one user's profile and leaderboard rankings in a single batched server call and
 * publishes each part to its own LiveData. userId must be set before loadProfileAndLeaderboard;
 * otherwise the default of 0 is sent. Replies are matched by id, so either part can arrive in any
 * order, or be missing.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import app.util.AppUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GetLeaderboardForUserRpcRequest
import com.galvibex.android.app.client.rpc.request.GetUserRpcRequest
import com.galvibex.android.app.client.rpc.response.GetUserRpcResponse
import com.galvibex.android.app.client.rpc.response.MyGameLeaderboardRpcResponse
import com.galvibex.android.app.model.GameHighScore
import com.galvibex.android.app.model.NewProfile
import com.galvibex.android.app.model.Pagination
import com.galvibex.android.app.model.Profile
import javax.inject.Inject

class ProfilePresenter @Inject constructor() : BaseViewModel() {
    val profileLiveData = MutableLiveData<Profile>()
    val highScoresLiveData = MutableLiveData<ArrayList<GameHighScore>>()

    /**
     * Read at the moment loadProfileAndLeaderboard builds its requests.
     */
    var userId = 0

    fun loadProfileAndLeaderboard() {
        val rpcCalls = ArrayList<Any>()
        rpcCalls.add(GetUserRpcRequest(userId))
        rpcCalls.add(GetLeaderboardForUserRpcRequest(userId, Pagination(3, 0)))

        ApiManager.execute(apiService.batch(rpcCalls), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) {
                response.forEach { item ->
                    when (JsonRpcUtils.extractId(item)) {
                        "GET_USER" -> {
                            val response = JsonRpcUtils.convert(item, GetUserRpcResponse::class.java)
                            // A null result posts nothing, so observers keep any earlier profile.
                            if (response.result != null) {
                                profileLiveData.postValue(NewProfile(response.result))
                            }
                        }
                        GetLeaderboardForUserRpcRequest.REQUEST_ID -> {
                            val response = JsonRpcUtils.convert(item, MyGameLeaderboardRpcResponse::class.java)
                            if (response.result != null) {
                                val profileHighScores = ArrayList<GameHighScore>()
                                // Each ranking becomes one GameHighScore of game and score, in the
                                // server's order.
                                for (ranking in response.result!!.gameRankings) {
                                    profileHighScores.add(GameHighScore(ranking.game, ranking.score))
                                }
                                highScoresLiveData.postValue(profileHighScores)
                            } else {
                                // A null result still posts an empty list, so observers always get
                                // a value for this part.
                                highScoresLiveData.postValue(ArrayList())
                            }
                        }
                    }
                }
            }

            override fun onError(t: Throwable) {
                // On failure neither LiveData is posted, and only a network-error toast is shown.
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        })
    }
}
