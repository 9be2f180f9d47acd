/*
 * Loads the active lottos, picks the one whose id was requested, counts down to its end and lets
 * the user enter it. loadLotto and enterLotto each send a one-request JSON-RPC batch through
 * sendBatch. handleResponses then acts on each response by its request id. Results reach the
 * screen through selectedLotto, timeLeftText, closeScreen and the inherited loadingState.
 * enterLotto reads selectedLotto, so a list response containing the requested id must have been
 * handled first.
 */
package app.viewmodel

import android.os.CountDownTimer
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.EnterLottoRpcRequest
import com.galvibex.android.app.client.rpc.request.GetAllLottosRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.client.rpc.response.GetAllLottosRpcResponse
import com.galvibex.android.app.model.Lotto
import app.ads.JsonRpcUtils
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import app.util.Toaster
import java.util.Locale
import javax.inject.Inject

class LottoViewModel2 @Inject constructor() : BaseViewModel() {

    interface LottoPickListener {
        fun onNotEnoughTickets()
    }

    /**
     * Set by loadLotto and compared with each returned lotto's id; it is 0 until then.
     */
    private var lottoId: Int = 0
    private var listener: LottoPickListener? = null
    /**
     * At most one timer is held here: startCountdown cancels the old one before making a new one,
     * and onCleared cancels the last one.
     */
    private var countDownTimer: CountDownTimer? = null

    val timeLeftText = ObservableField<String>()
    var lottos = ArrayList<Lotto>()
        private set
    val closeScreen = MutableLiveData<Boolean>()
    val selectedLotto = MutableLiveData<Lotto>()

    /**
     * Ticks once per second and writes the formatted remaining time into the owning view model's
     * timeLeftText.
     */
    class LottoCountdownTimer(millisInFuture: Long, val viewModel: LottoViewModel2) :
        CountDownTimer(millisInFuture, 1000L) {

        // Once the draw time is reached, closeScreen is set to true.
        override fun onFinish() {
            viewModel.closeScreen.postValue(true)
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            // closeScreen is posted and the timer cancelled, but the text below is still formatted
            // for this tick.
            if (millisUntilFinished < 0) {
                viewModel.closeScreen.postValue(true)
                cancel()
            }

            // Splits the remaining time into units and shows only the two largest. For example,
            // 90061000 ms is 1 day, 1 h, 1 m and 1 s, and prints "1d 1h 1m"; 125000 ms prints "2m
            // 5s".
            val seconds = (millisUntilFinished / 1000 % 60).toInt()
            val minutes = (millisUntilFinished / (1000 * 60) % 60).toInt()
            val hours = (millisUntilFinished / (1000 * 60 * 60) % 24).toInt()
            val days = (millisUntilFinished / (1000 * 60 * 60 * 24)).toInt()
            val time = when {
                days > 0 -> String.format(Locale.ENGLISH, "%dd %dh %dm", days, hours, minutes)
                hours > 0 -> String.format(Locale.ENGLISH, "%dh %dm", hours, minutes)
                else -> String.format(Locale.ENGLISH, "%dm %ds", minutes, seconds)
            }
            viewModel.timeLeftText.set(AppController.getContext().getString(R.string.text_draws_in, time))
        }
    }

    init {
        // Loading shows from construction until a list result arrives.
        loadingState.postValue(true)
    }

    private fun sendBatch(batchRequest: ArrayList<BaseJsonRpcRequest>) {
        ApiManager.execute(apiService.batch(batchRequest), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) {
                handleResponses(response)
            }

            // Any transport failure closes the screen and shows the network toast, for both the
            // list request and the entry request.
            override fun onError(t: Throwable) {
                closeScreen.postValue(true)
                Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
            }
        })
    }

    private fun handleResponses(response: ArrayList<Any>) {
        val helper = JsonRpcUtils.helper
        for (jsonObject in response) {
            val requestId = helper.extractId(jsonObject)

            if (requestId == GetAllLottosRpcRequest.REQUEST_ID) {
                val lottosResponse = JsonRpcUtils.helper.convert(jsonObject, GetAllLottosRpcResponse::class.java)
                lottos.clear()
                // loadingState is cleared only when the list result is present; a null result
                // leaves loading shown.
                if (lottosResponse.result != null) {
                    lottos = lottosResponse.result!!.active
                    for (lotto in lottos) {
                        if (lotto.id == lottoId) {
                            // Seconds until endTimestamp are scaled to milliseconds for the timer.
                            var timeLeft = DateUtils.getSecondsUntil(lotto.endTimestamp)
                            startCountdown(timeLeft * 1000)
                            selectedLotto.postValue(lotto)
                        }
                    }

                    loadingState.postValue(false)
                }
            } else if (requestId == EnterLottoRpcRequest.REQUEST_ID) {
                // An entry response always ends loading. Error code 1073 goes to the listener and
                // other errors show the network toast. Success stores "lotto_picked" in
                // preferences and closes the screen.
                val pickResponse = JsonRpcUtils.helper.convert(jsonObject, BaseJsonRpcResponse::class.java)
                loadingState.postValue(false)
                if (pickResponse.hasError()) {
                    if (pickResponse.errorCode == 1073) {
                        listener?.onNotEnoughTickets()
                    } else {
                        Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                    }
                } else {
                    AppPrefs.putBoolean("lotto_picked", true)
                    closeScreen.postValue(true)
                }
            }
        }
    }

    /**
     * Sets the text at once, with the same formatting as onTick, so it shows before the first
     * tick.
     */
    private fun startCountdown(time: Long) {
        countDownTimer?.cancel()
        countDownTimer = LottoCountdownTimer(time, this@LottoViewModel2)
        countDownTimer?.start()

        val seconds = (time / 1000 % 60).toInt()
        val minutes = (time / (1000 * 60) % 60).toInt()
        val hours = (time / (1000 * 60 * 60) % 24).toInt()
        val days = (time / (1000 * 60 * 60 * 24)).toInt()
        val timeLeftString = when {
            days > 0 -> String.format(Locale.ENGLISH, "%dd %dh %dm", days, hours, minutes)
            hours > 0 -> String.format(Locale.ENGLISH, "%dh %dm", hours, minutes)
            else -> String.format(Locale.ENGLISH, "%dm %ds", minutes, seconds)
        }
        timeLeftText.set(AppController.getContext().getString(R.string.text_draws_in, timeLeftString))
    }

    fun loadLotto(lottoId: Int) {
        this.lottoId = lottoId
        val requests = ArrayList<BaseJsonRpcRequest>()
        requests.add(GetAllLottosRpcRequest())
        sendBatch(requests)
    }

    fun enterLotto(selectedNumbers: ArrayList<Int>, luckyNumber: Int) {
        loadingState.postValue(true)
        val requests = ArrayList<BaseJsonRpcRequest>()
        // The !! throws unless a matching lotto has been posted to selectedLotto by an earlier
        // list response.
        val id = selectedLotto.value!!.id
        requests.add(EnterLottoRpcRequest(id, selectedNumbers, luckyNumber))
        sendBatch(requests)
    }

    fun setListener(listener: LottoPickListener?) {
        this.listener = listener
    }

    /**
     * Stops the timer so it no longer posts closeScreen or writes timeLeftText after the view
     * model is cleared.
     */
    override fun onCleared() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onCleared()
    }
}
