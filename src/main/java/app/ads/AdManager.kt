package app.ads

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.log.Logger
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.CompletableSubject

/**
 * A rewarded ad as the screens use it: they ask for it with the action to save, and observe when it
 * closes (events) and whether the reward was granted (rewardGranted).
 */
open class AdManager(private val apiNewService: ApiNewService?) {

    enum class AdEvent {
        CLOSED
    }

    val events: MutableLiveData<AdEvent> = AdSignal()
    val rewardGranted: MutableLiveData<Boolean> = AdSignal()

    /** Set to true when an ad was asked for and none was ready. */
    val unavailable = MutableLiveData<Boolean>()

    /** The action that the shown ad is for; listener callbacks fill in its network. Set as an ad is asked for: its signals start over. */
    var saveActionRequest: AdSaveActionRpcRequest.Companion.DataModel? = null
        set(value) {
            field = value
            signals.stored.onComplete()
            signals = Signals()
        }

    /** The action asked for, kept apart from saveActionRequest, which a click report changes. */
    var adAction: String? = null

    open fun showAd(adSaveActionRpcRequest: AdSaveActionRpcRequest.Companion.DataModel?) {}

    open fun isAdReady(): Boolean = false

    /**
     * An ad's two signals to the screens, the reward (rewardGranted) and the close (events), in either order: the
     * first goes out at once, the second once the reward's save is answered (or refused), and the answer is stored
     * after it. A screen acting on the second adds the reward to the count before the save, or reloads after it.
     */
    private class Signals {
        var count = 0
        var saving = false
        var held: (() -> Unit)? = null
        val stored: CompletableSubject = CompletableSubject.create()
    }

    private var signals = Signals()

    private fun <T> Signals.signal(to: MutableLiveData<T>, value: T) {
        if (++count < 2) to.postValue(value)
        else if (saving) held = { to.value = value }
        else { to.postValue(value); stored.onComplete() }
    }

    /**
     * Tells the screens that the reward was earned, and saves the action asked for with the server,
     * which credits the reward.
     */
    protected fun grantReward() {
        val ad = signals
        saveActionRequest?.let { request ->
            request.adAction = adAction
            ad.saving = true
            saveAction(AdSaveActionRpcRequest(request), {
                ad.saving = false
                ad.held?.let { send -> ad.held = null; send(); ad.stored.onComplete() }
            }, ad.stored)
        }
        ad.signal(rewardGranted, true)
    }

    /**
     * Tells the screens that the ad has closed: after a reward, once its save is answered (or
     * refused), so that a screen reloading then finds the reward.
     */
    protected fun adClosed() {
        signals.signal(events, AdEvent.CLOSED)
    }

    /**
     * Ends the current ad: the next one starts from the action it is shown for.
     */
    protected fun finishAd() {
        adAction = null
    }

    /**
     * Sends the ad action to the API; success and error log. answered runs on the main thread as the
     * answer (or the error) arrives; ApiManager stores the user that the answer carries once stored
     * completes.
     */
    fun saveAction(adSaveActionRpcRequest: AdSaveActionRpcRequest, answered: () -> Unit = {}, stored: Completable = Completable.complete()) {
        val service = apiNewService ?: return answered()
        val save = service.postBaseRpcMore(adSaveActionRpcRequest).observeOn(AndroidSchedulers.mainThread())
            .doOnNext { answered() }.doOnError { answered() }.concatMap { stored.andThen(Observable.just(it)) }
        ApiManager.execute(save, object : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
            override fun onNext(response: BaseJsonRpcResponse) {
                Logger.log("Ad action saved")
            }

            override fun onError(t: Throwable) {
                Logger.log("Ad action not saved: ${t.message}")
            }
        })
    }
}

/**
 * A signal of the ads shown one after another: each observer gets only the values set after it
 * subscribed, those of the ad it subscribed for, and not the last ad's value that the LiveData holds.
 */
private class AdSignal<T> : MutableLiveData<T>() {
    private var sets = 0
    private val forwarders = HashMap<Observer<in T>, Observer<in T>>()

    override fun setValue(value: T) {
        sets++
        super.setValue(value)
    }

    override fun observeForever(observer: Observer<in T>) {
        if (forwarders.containsKey(observer)) return
        val since = sets
        val forwarder = Observer<T> { if (sets > since) observer.onChanged(it) }
        forwarders[observer] = forwarder
        super.observeForever(forwarder)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val forwarder: Observer<in T> = forwarders.remove(observer) ?: observer
        super.removeObserver(forwarder)
    }
}
