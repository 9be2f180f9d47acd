/*
 * Loads the current contest through a JSON-RPC batch and publishes its prize, secondary prizes,
 * minimum ticket count and remaining time to bound observables and LiveData. It also lets the user
 * enter the contest with tickets. loadCurrentContest and enterContest each build a batch and pass
 * it to sendBatch. handleBatchResponse then picks out the current-contest reply by its request id,
 * stores the contest and restarts the countdown. The contest field is assigned only by that reply,
 * so enterContest needs an earlier successful load, and the single countdown timer is replaced on
 * each load and cancelled in onCleared.
 */
package app.viewmodel

import android.os.CountDownTimer
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.ads.JsonRpcUtils
import app.util.AppUtils
import app.util.DateUtils
import app.util.FirebaseEvents
import app.util.Toaster
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.EnterContestRpcRequest
import com.galvibex.android.app.client.rpc.request.GetCurrentContestRpcRequest
import com.galvibex.android.app.client.rpc.response.GetCurrentContestRpcResponse
import com.galvibex.android.app.model.Contest
import com.galvibex.android.app.model.SecondaryPrize
import java.util.Locale
import javax.inject.Inject

class ContestViewModel @Inject constructor() : BaseViewModel() {
    var contest: Contest? = null
        private set
    private var countDownTimer: CountDownTimer? = null
    val prizeText = ObservableField<String>()
    val contestObservable = ObservableField<Contest>()
    val timeLeftText = ObservableField<String>()
    private val secondaryPrizes = MutableLiveData<ArrayList<SecondaryPrize>>()
    fun getSecondaryPrizes(): MutableLiveData<ArrayList<SecondaryPrize>> {
        return secondaryPrizes
    }

    val minimumTickets = MutableLiveData<Int>()

    /**
     * Ticks once a minute and rewrites timeLeftText as days, hours and minutes: for example,
     * 90,061,000 ms left gives 1501 minutes % 60 = 1, 25 hours % 24 = 1 and 1 day, so "1d 1h 1m".
     * onFinish leaves the last text as it was.
     */
    private inner class ContestCountdownTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 60000L) {
        override fun onTick(millisUntilFinished: Long) {
            val minutes = (millisUntilFinished / 60000 % 60).toInt()
            val hours = (millisUntilFinished / 3600000 % 24).toInt()
            val days = (millisUntilFinished / 86400000).toInt()
            timeLeftText.set(String.format(Locale.ENGLISH, "%dd %dh %dm", days, hours, minutes))
        }

        override fun onFinish() {}
    }

    /**
     * Replies go to handleBatchResponse. A network error only shows a toast, so every observable
     * keeps its previous value.
     */
    private fun sendBatch(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(
            apiService.callBatch(batchRequest),
            object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                override fun onNext(response: ArrayList<Any>) {
                    handleBatchResponse(response)
                }

                override fun onError(t: Throwable) {
                    Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                }
            })
    }

    /**
     * Only the reply whose id matches the current-contest request is read. Any other entry in the
     * batch, such as the enter-contest reply, is ignored.
     */
    private fun handleBatchResponse(batchResponse: ArrayList<Any>) {
        for (response in batchResponse) {
            val requestId = JsonRpcUtils.helper.extractId(response)
            if (requestId == GetCurrentContestRpcRequest.REQUEST_ID) {
                val rpcResponse = JsonRpcUtils.helper.convert(
                    response,
                    GetCurrentContestRpcResponse::class.java
                )
                // A null result puts every output into a fallback state: placeholder prize text,
                // an empty secondary-prize list, the "soon" string and zero minimum tickets. The
                // contest field keeps its earlier value.
                if (rpcResponse.result == null) {
                    // request failed
                    prizeText.set("$" + "$" + "$")
                    secondaryPrizes.postValue(ArrayList())
                    timeLeftText.set(AppController.getAppContext().getString(R.string.text_soon))
                    minimumTickets.postValue(0)
                } else {
                    contest = rpcResponse.result?.contest
                    contestObservable.set(contest)
                    Contest.saveContest(rpcResponse.result?.contest)
                    prizeText.set(AppUtils.formatCurrency(rpcResponse.result?.contest!!.prizeUsd * 100))
                    secondaryPrizes.postValue(rpcResponse.result?.contest!!.secondaryPrizes)
                    minimumTickets.postValue(rpcResponse.result?.contest!!.minimumTicketsForParticipation)
                    // The draw time becomes seconds remaining and is converted to milliseconds for
                    // the timer.
                    startCountdown(DateUtils.getSecondsUntil(rpcResponse.result?.contest!!.drawTimestamp) * 1000L)
                }
            }
        }
    }

    /**
     * Cancels any earlier timer so that only one timer writes timeLeftText. It then sets the text
     * at once with the same arithmetic as onTick, so the display changes without waiting for the
     * timer's first callback.
     */
    private fun startCountdown(timeToEnd: Long) {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        countDownTimer = ContestCountdownTimer(timeToEnd)
        countDownTimer?.start()

        val minutes = (timeToEnd / 60000 % 60).toInt()
        val hours = (timeToEnd / 3600000 % 24).toInt()
        val days = (timeToEnd / 86400000).toInt()
        timeLeftText.set(String.format(Locale.ENGLISH, "%dd %dh %dm", days, hours, minutes))
    }

    /**
     * Adds ticketsCount to the locally tracked manual tickets before the server answers. It logs a
     * first entry when none was recorded and an increase otherwise, so 5 recorded plus 3 gives 8.
     * Requires contest to be loaded. The batch re-fetches the contest, so that reply replaces this
     * local value.
     */
    fun enterContest(ticketsCount: Int) {
        if (contest!!.myManualTicketsInput == null) {
            contest!!.myManualTicketsInput = ticketsCount
            FirebaseEvents.logDrawEntered(AppController.getAppContext())
        } else {
            contest!!.myManualTicketsInput = contest!!.myManualTicketsInput!! + ticketsCount
            FirebaseEvents.logDrawIncreased(AppController.getAppContext())
        }
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(EnterContestRpcRequest(contest!!.id, ticketsCount))
        batchRequest.add(GetCurrentContestRpcRequest())
        sendBatch(batchRequest)
    }

    /**
     * Stops the timer so it no longer updates timeLeftText after the view model is cleared.
     */
    override fun onCleared() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onCleared()
    }

    fun loadCurrentContest() {
        val batchRequest = ArrayList<BaseJsonRpcRequest>()
        batchRequest.add(GetCurrentContestRpcRequest())
        sendBatch(batchRequest)
    }
}
