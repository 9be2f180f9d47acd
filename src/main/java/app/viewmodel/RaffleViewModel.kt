/*
 * Runs a raffle claim and reports its outcome through resultLiveData as a timed series of states.
 * claimRaffle posts LOADING first. Instant-money raffles go straight to checkWinner. Other raffles
 * send a claim request, and its reply may replace reward and the stored balances before
 * checkWinner runs. raffle must be assigned before claimRaffle is called.
 */
package app.viewmodel

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.ClaimRaffleRpcRequest
import com.galvibex.android.app.client.rpc.response.ClaimRaffleRpcResponse
import com.galvibex.android.app.model.Raffle
import com.galvibex.android.app.model.RaffleReward

class RaffleViewModel : BaseViewModel() {

    enum class RaffleState {
        LOADING,
        WINNER,
        WINNER_2,
        LOSER,
        LOSER_2
    }

    lateinit var raffle: Raffle

    var reward = RaffleReward()

    val resultLiveData = MutableLiveData<RaffleState>()

    private fun checkWinner() {
        // A win needs winner data to be present and its stamp to be among the user's stamps;
        // without winner data the loser pair runs.
        if (null != raffle.winnerData && raffle.userStamps.contains(raffle.winnerData!!.stamp)) {
            // Observers see WINNER at 3 s and WINNER_2 at 6 s; the loser pair comes at 3 s and 6.5
            // s.
            Handler().postDelayed({
                resultLiveData.postValue(RaffleState.WINNER)
            }, 3000L)

            Handler().postDelayed({
                resultLiveData.postValue(RaffleState.WINNER_2)
            }, 6000L)
        } else {
            Handler().postDelayed({
                resultLiveData.postValue(RaffleState.LOSER)
            }, 3000L)

            Handler().postDelayed({
                resultLiveData.postValue(RaffleState.LOSER_2)
            }, 6500L)
        }
    }

    /**
     * Adds the current reward to the stored tickets, then doubles it, so a 5-ticket reward adds 5
     * and then reads 10.
     */
    fun applyReward() {
        val tickets = prefsHelper.getInt("pref_user_tickets")
        prefsHelper.saveInt("pref_user_tickets", tickets + reward.ticketsCount)

        reward.ticketsCount = reward.ticketsCount * 2
    }

    fun claimRaffle() {
        resultLiveData.postValue(RaffleState.LOADING)

        if (raffle.isInstantMoneyType()) {
            checkWinner()
        } else {
            val request = ClaimRaffleRpcRequest(raffle.id)
            val claimRaffleCall = apiService.claimRaffle(request)
            ApiManager.execute(claimRaffleCall, object : ApiManager.SimpleCallback<ClaimRaffleRpcResponse>() {
                // A failed claim skips checkWinner, posting LOSER at once and LOSER_2 after 4 s.
                override fun onError(t: Throwable) {
                    resultLiveData.postValue(RaffleState.LOSER)

                    Handler().postDelayed({
                        resultLiveData.postValue(RaffleState.LOSER_2)
                    }, 4000L)
                }

                override fun onNext(response: ClaimRaffleRpcResponse) {
                    // With no result, reward and stored balances stay unchanged, but checkWinner
                    // still runs.
                    response.result?.let {
                        reward = it.reward

                        val user = response.user!!
                        prefsHelper.saveInt("pref_user_tickets", user.tickets!!.tokenInt)
                        prefsHelper.saveInt("pref_user_usd_cents", user.money!!.tokenCentsInt)
                    }

                    checkWinner()
                }
            })
        }
    }
}
