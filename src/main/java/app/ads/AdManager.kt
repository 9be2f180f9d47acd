package app.ads

import androidx.lifecycle.MutableLiveData
import app.log.Logger
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse

/**
 * A rewarded ad as the screens use it: they ask for it with the action to save, and observe when it
 * closes (events) and whether the reward was granted (rewardGranted).
 */
open class AdManager(private val apiNewService: ApiNewService?) {

    enum class AdEvent {
        CLOSED
    }

    val events = MutableLiveData<AdEvent>()
    val rewardGranted = MutableLiveData<Boolean>()

    /** Set to true when an ad was asked for and none was ready. */
    val unavailable = MutableLiveData<Boolean>()

    /** The action that the shown ad is for; listener callbacks fill in its network. */
    var saveActionRequest: AdSaveActionRpcRequest.Companion.DataModel? = null

    /** The action asked for, kept apart from saveActionRequest, which a click report changes. */
    var adAction: String? = null

    open fun showAd(adSaveActionRpcRequest: AdSaveActionRpcRequest.Companion.DataModel?) {}

    open fun isAdReady(): Boolean = false

    /**
     * Tells the screens that the reward was earned and saves the action asked for with the server,
     * which credits the reward.
     */
    protected fun grantReward() {
        saveActionRequest?.let { request ->
            request.adAction = adAction
            saveAction(AdSaveActionRpcRequest(request))
        }
        rewardGranted.postValue(true)
    }

    /**
     * Ends the current ad: the next one starts from the action it is shown for.
     */
    protected fun finishAd() {
        adAction = null
    }

    /**
     * Sends the ad action to the API; success and error only log.
     */
    fun saveAction(adSaveActionRpcRequest: AdSaveActionRpcRequest) {
        val service = apiNewService ?: return
        ApiManager.execute(service.postBaseRpcMore(adSaveActionRpcRequest), object : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
            override fun onNext(response: BaseJsonRpcResponse) {
                Logger.log("Ad action saved")
            }

            override fun onError(t: Throwable) {
                Logger.log("Ad action not saved: ${t.message}")
            }
        })
    }
}
