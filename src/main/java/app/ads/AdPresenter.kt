/*
 * Defines the base for ad presenters. Subclasses decide whether an ad can show, display it and
 * submit an action record, while the base posts save-action requests through the RPC service and
 * holds the ad's lifecycle flags. Subclasses write those flags directly or through the setters.
 * Outside callers see only completed, through isCompleted. AdListener declares the five callbacks
 * an ad can report: load, failure, shown, click and close.
 */
package app.ads

import android.app.Activity
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import app.log.Logger

/**
 * Holds per-ad state flags that subclasses set directly or through the setters; outside callers
 * read only completed, through isCompleted.
 */
abstract class AdPresenter(activity: Activity, private val mNewApiService: ApiNewService) {
    open var dataModel: AdSaveActionRpcRequest.Companion.DataModel? = null
    open val listener: AdListener? = null
    @JvmField protected var adReady = false
    @JvmField protected var closed = false
    @JvmField protected var rewarded = false
    @JvmField protected var rewardGranted = false
    @JvmField protected var completed = false
    @JvmField protected var loading = false

    abstract fun canShow(): Boolean
    abstract fun showAd()
    abstract fun submitAdAction(adSaveActionRpcRequest: AdSaveActionRpcRequest.Companion.DataModel?)
    /**
     * Hands the request to ApiManager.execute with the service's postBaseRpcMore call. Both the
     * success and the error callbacks only log, so the outcome never reaches the caller.
     */
    open fun saveAdAction(adSaveActionRpcRequest: AdSaveActionRpcRequest) {
        ApiManager.execute(mNewApiService.postBaseRpcMore(adSaveActionRpcRequest), object : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {

            override fun onNext(response: BaseJsonRpcResponse) {
                Logger.log("")
            }


            override fun onError(t: Throwable) {
                Logger.log("")
            }
        })
    }

    /**
     * Reads the same completed flag that setCompleted writes, so it is false until a subclass sets
     * it.
     */
    open val isCompleted: Boolean
        get() = completed

    fun setAdReady(adReady: Boolean) {
        this.adReady = adReady
    }

    open fun setClosed(closed: Boolean) {
        this.closed = closed
    }

    open fun setRewardGranted(rewardGranted: Boolean) {
        this.rewardGranted = rewardGranted
    }

    open fun setRewarded(rewarded: Boolean) {
        this.rewarded = rewarded
    }

    open fun setCompleted(completed: Boolean) {
        this.completed = completed
    }

    /**
     * The base only declares listener as a null open property, so any callbacks reach a listener
     * only if a subclass overrides it.
     */
    interface AdListener {
        fun onAdLoaded()
        fun onAdFailed()
        fun onAdShown()
        fun onAdClicked()
        fun onAdClosed()
    }

}
