/*
 * Pages through game high scores from one of three sources and publishes each page to
 * highScoresLiveData. Callers set type with changeType, and set userId for USER_HIGHSCORE, before
 * calling requestPage or reload. requestPage sends one request for pageSize items starting at
 * offset. onNext picks a parser by response id, and each parser moves offset forward by the number
 * of items received. If a ranking source returns an empty or missing first page, the model
 * switches to SUGGESTED_GAMES and requests again from offset 0.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.AppUtils
import app.util.Toaster
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GetGamesRpcRequest
import com.galvibex.android.app.client.rpc.request.GetLeaderboardForUserRpcRequest
import com.galvibex.android.app.client.rpc.request.MyGamesLeaderboardRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.client.rpc.response.GetGamesRpcResponse
import com.galvibex.android.app.client.rpc.response.MyGameLeaderboardRpcResponse
import com.galvibex.android.app.model.GameHighScore
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.NewRanking
import com.galvibex.android.app.model.Pagination
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import javax.inject.Inject

class LeaderboardViewModel @Inject constructor() : BaseViewModel() {


    /**
     * The number of items asked for per page. requestPage also uses it to tell when the list has
     * ended.
     */
    val pageSize = 10

    /**
     * The number of items received so far for the current type, which is also where the next page
     * starts. Only reload resets it.
     */
    var offset = 0

    enum class LeaderboardType {
        MY_HIGHSCORE,
        USER_HIGHSCORE,
        SUGGESTED_GAMES
    }

    /**
     * The user whose scores a USER_HIGHSCORE request asks for. The other types ignore it.
     */
    var userId = 0

    /**
     * This must be set before requestPage runs, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var type: LeaderboardType
    /**
     * Mirrors type for observers, and changeType updates the two together.
     */
    val typeLiveData = MutableLiveData<LeaderboardType>()

    /**
     * Each post holds only the items of the latest page, not everything loaded so far.
     */
    private val highScoresLiveData = MutableLiveData<ArrayList<GameHighScore>>()
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun getHighScores(): MutableLiveData<ArrayList<GameHighScore>> {
        return highScoresLiveData
    }

    /**
     * Turns the raw response into the leaderboard type by converting it to a JSON tree and back.
     * It then either falls back to suggested games or publishes the page.
     */
    private fun parseLeaderboardPage(gson: Gson, rpcResponse: Any) {
        val leaderboardResponse = gson.fromJson<MyGameLeaderboardRpcResponse>(gson.toJsonTree(rpcResponse).asJsonObject, MyGameLeaderboardRpcResponse::class.java)

        if (leaderboardResponse.result != null) {

            // No rankings on the first page: fall back to suggested games
            if (offset == 0 && leaderboardResponse.result!!.gameRankings.isEmpty()) {
                // Offset is still 0 at this point, so requestPage passes its end check and asks
                // for the first page of suggested games.
                changeType(LeaderboardType.SUGGESTED_GAMES)
                requestPage()
                return
            }


            // The offset moves before the page is published. For example, an offset of 10 plus 7
            // rankings gives 17, and since 17 is not a multiple of 10 the next requestPage returns
            // early.
            offset += leaderboardResponse.result!!.gameRankings.size
            val scores: ArrayList<GameHighScore> = ArrayList()

            for (ranking: NewRanking in leaderboardResponse.result!!.gameRankings) {
                scores.add(GameHighScore(ranking.game, ranking.score))
            }

            highScoresLiveData.postValue(scores)
        } else if (offset == 0) {
            // A missing result on the first page switches to suggested games, starting from their
            // first page.
            changeType(LeaderboardType.SUGGESTED_GAMES)
            requestPage()
        }

    }

    fun requestPage() {

        // A partial last page means there is nothing more to load
        if (offset % pageSize != 0)
            // For example, offsets of 0, 10 and 20 let a request go out, but 17 stops it. A full
            // last page still allows one more request.
            return


        val list: ArrayList<Any> = ArrayList()

        // Each type builds a single request with the same Pagination(pageSize, offset).
        when (type) {
            LeaderboardType.MY_HIGHSCORE -> {
                list.add(MyGamesLeaderboardRpcRequest(Pagination(pageSize, offset)))
            }
            LeaderboardType.USER_HIGHSCORE -> {
                list.add(GetLeaderboardForUserRpcRequest(userId, Pagination(pageSize, offset)))
            }
            LeaderboardType.SUGGESTED_GAMES -> {
                // Suggested games are requested as the TRENDING list.
                list.add(GetGamesRpcRequest(Pagination(pageSize, offset), null, GetGamesRpcRequest.TRENDING, null,false))
            }
        }

        val call = apiService.sendBatch(list)

        ApiManager.execute(call, object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onError(t: Throwable) {
                // A failure shows only a toast and leaves offset unchanged, so the same page can
                // be requested again.
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }

            override fun onNext(jsonRpcResponses: ArrayList<Any>) {

                // One Gson instance is built for each batch and reused for every conversion below.
                val builder = GsonBuilder()
                builder.serializeNulls()
                val gson = builder.create()

                for (o: Any in jsonRpcResponses) {
                    val element = gson.toJsonTree(o).asJsonObject
                    var rpcResponse = BaseJsonRpcResponse()
                    // The base type is read only to get the id, which selects the parser.
                    rpcResponse = gson.fromJson<BaseJsonRpcResponse>(element, BaseJsonRpcResponse::class.java)

                    when (rpcResponse.id) {
                        // Both ranking types share one response shape, so they share one parser.
                        MyGamesLeaderboardRpcRequest.REQUEST_ID -> parseLeaderboardPage(gson, o)
                        GetLeaderboardForUserRpcRequest.REQUEST_ID -> parseLeaderboardPage(gson, o)
                        GetGamesRpcRequest.REQUEST_ID -> {
                            val gameResponse = gson.fromJson<GetGamesRpcResponse>(gson.toJsonTree(o).asJsonObject, GetGamesRpcResponse::class.java)


                            if (gameResponse.result != null) {

                                // Suggested games carry no score, so each game is wrapped with a
                                // score of 0. Offset moves forward by the number of games, the
                                // same way it does for rankings.
                                offset += gameResponse.result!!.games.size

                                val scores: ArrayList<GameHighScore> = ArrayList()

                                for (game: NewGame in gameResponse.result!!.games) {
                                    scores.add(GameHighScore(game, 0))
                                }
                                highScoresLiveData.postValue(scores)
                            }
                        }
                    }

                }


            }

        })
    }

    fun changeType(type: LeaderboardType) {
        this.type = type
        typeLiveData.postValue(type)
        // This clears the loading flag and leaves offset as it is.
        loadingLiveData.postValue(false)
    }

    fun reload() {
        // Resetting offset makes requestPage pass its end check and fetch the first page again.
        offset = 0
        requestPage()
    }
}
