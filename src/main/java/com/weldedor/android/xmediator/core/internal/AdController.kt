/*
 * Loads one ad instance for a waterfall and reports the result to a listener. load finds the
 * network wrapper and initializes it on the main dispatcher. It then merges local params, builds a
 * loadable through loadableFactory and hands it to loadInstance, which runs loadWithTimeout and
 * clears the loadable on failure. A TimeoutScheduler runs alongside, and its callback goes through
 * dispatchResult, so a timeout may reach the listener before the load finishes. loadListener,
 * loadable and timeoutScheduler are shared state: load and loadInstance set them, clearLoadable
 * and destroy release them, and a null listener makes any later result go nowhere.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlin.coroutines.resume

internal class AdController internal constructor(
    internal var uuid: String,
    private val cachingMediationNetworkWrapperProvider: MediationNetworkWrapperProvider,
    private val dispatchers: CoroutineDispatchers,
    internal val application: Application,
    internal val activityReference: WeakReference<Activity?>,
    private val runOnMainThread: (() -> Unit) -> Unit,
    private val loadableFactory: LoadableFactory,
    private val timeProvider: TimeProvider
) {
    /**
     * Set by load and reset to null after a final onSuccess or onFailure, so each later result is
     * dropped.
     */
    private var loadListener: WaterfallListener? = null
    /**
     * Stored by loadInstance only so that clearLoadable can clear it later; null when nothing is
     * held.
     */
    private var loadable: Loadable? = null
    /**
     * Kept so that clearLoadable, destroy and the end of load can cancel the pending timeout.
     */
    private var timeoutScheduler: TimeoutScheduler? = null
    /**
     * Same as the primary constructor, but uses RunOnMainThreadReference as the main-thread
     * runner.
     */
    internal constructor(
        uuid: String,
        cachingMediationNetworkWrapperProvider: MediationNetworkWrapperProvider,
        dispatchers: CoroutineDispatchers,
        application: Application,
        activityWeakReference: WeakReference<Activity?>,
        loadableFactory: LoadableFactory,
        timeProvider: TimeProvider
    ) : this(uuid, cachingMediationNetworkWrapperProvider, dispatchers, application, activityWeakReference, RunOnMainThreadReference, loadableFactory, timeProvider)



    // With soft timeouts the listener is only notified and stays attached for the final result.
    internal fun dispatchResult(result: AdLoadResult.AdLoadFailure) {
        if (XMediatorToggles.isInstanceSoftTimeoutEnabled) {
            loadListener?.onInstanceFailed(result)
        } else {
            // Detaching here makes the hard timeout the final outcome: when the real load result
            // arrives later in load, loadListener is already null and it is dropped.
            loadListener?.onFailure(result)
            loadListener = null
        }
    }

    /**
     * The timeout is cancelled first so that it cannot fire for a loadable that is being cleared.
     * Without a stored loadable this only cancels. The result of clear is ignored here.
     */
    suspend fun clearLoadable() {
        timeoutScheduler?.cancel()

        val loadable = this.loadable ?: return
        withContext(dispatchers.main()) {
            loadable.clear()
        }
        this.loadable = null
    }

    /**
     * On a failed load the loadable is cleared on the main dispatcher, and clear's own error wins
     * if it has one. For example, a load error Timeout with a clear error Unexpected returns
     * Unexpected, while with a successful clear it returns Timeout.
     */
    suspend fun loadInstance(loadable: Loadable, instance: AdapterConfig): Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>> {
        this.loadable = loadable
        timeoutScheduler?.schedule { dispatchResult(AdLoadResult.AdLoadFailure(instance.timeout, AdapterLoadError.Timeout, instance)) }
        val result = withContext(dispatchers.main()) {
            loadWithTimeout(loadable)
        }
        return when (result) {
            is Either.Error -> {
                val clearResult = withContext(dispatchers.main()) {
                    loadable.clear()
                }
                when (clearResult) {
                    is Either.Error -> clearResult.error
                    is Either.Success -> result.error
                }.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    /**
     * The default scheduler posts on a main-looper Handler with instance.timeout. Each step below
     * only runs if the previous one returned Success, and the first error is carried through to
     * the listener.
     */
    suspend fun load(
        instance: AdapterConfig,
        listener: WaterfallController,
        timeoutScheduler: TimeoutScheduler = TimeoutScheduler(instance.timeout, Handler(Looper.getMainLooper()))
    ) {
        XMediatorLogger.debug(Category.adInstance) { "[$uuid] Loading $instance" }
        this.timeoutScheduler = timeoutScheduler
        loadListener = listener
        this.timeoutScheduler?.schedule {
            dispatchResult(
                AdLoadResult.AdLoadFailure(
                instance.timeout,
                AdapterLoadError.Timeout,
                instance
            )
            )
        }
        // startTime is taken after the timeout is scheduled, so the latency covers network lookup,
        // initialization, loadable creation and the load itself.
        val startTime = timeProvider.currentTimeMillis()
        val wrapperResult = when (val result = cachingMediationNetworkWrapperProvider.getOrLoadNetwork(instance.classname)) {
            is Either.Error -> result.error.error()
            is Either.Success -> {
                val wrapper = result.value
                val initResult = withContext(dispatchers.main()) {
                    wrapper.initializeNetwork(instance.toNetworkConfig(), application, activityReference.nonNull())
                }
                when (initResult) {
                    is Either.Error -> initResult.error.error()
                    is Either.Success -> wrapper.success()
                }
            }
        }

        val loadableResult = when (wrapperResult) {
            is Either.Error -> wrapperResult.error.error()
            is Either.Success -> {
                val wrapper = wrapperResult.value
                XMediatorLogger.info(Category.adInstance) {
                    "[$uuid] Loading instance ${instance.partnerName}: ${instance.instanceId}"
                }
                // A missing or non-String local_params_id becomes an empty id.
                val localParamsId = instance.params["local_params_id"] as? String ?: ""
                val params =
                    LocalParams.merge(
                        localParamsId,
                        instance.params,
                    )

                // The merge key is dropped so that it is not passed on to the adapter. The copy
                // into a HashMap is what allows the entries below to be added.
                val filteredParams = HashMap(params.filter { it.key != "local_params_id" })

                filteredParams["ad_instance_uuid"] = uuid
                filteredParams["ad_instance_partner_name"] = instance.partnerName
                filteredParams["ad_instance_iid"] = instance.instanceId

                // Only the loadable receives the filtered params; loadInstance, the log lines and
                // the results still use the original instance.
                val instanceData = instance.copy(params = filteredParams)
                loadableFactory.load(wrapper, instanceData, application, activityReference)
            }
        }

        val loadResult = when (loadableResult) {
            is Either.Error -> loadableResult.error.error()
            is Either.Success -> loadInstance(loadableResult.value, instance)
        }
        // Latency is measured on both the failure path and the success path, so failures report
        // how long they took as well.
        val latency = LatencyMeasure.fromMillis(timeProvider.currentTimeMillis() - startTime)
        val loadInfoResult: Either<AdLoadResult.AdLoadFailure, AdLoadResult.AdLoadSuccess> = when (loadResult) {
            is Either.Error -> {
                XMediatorLogger.info(Category.adInstance) {
                    "[$uuid] Failed loading ${instance.partnerName}: ${instance.instanceId}. ${loadResult.error}"
                }
                AdLoadResult.AdLoadFailure(latency, loadResult.error, instance).error()
            }
            is Either.Success -> {
                XMediatorLogger.info(Category.adInstance) {
                    "[$uuid] Successful loading ${instance.partnerName}: ${instance.instanceId}"
                }
                AdLoadResult.AdLoadSuccess(latency, loadResult.value.first, loadResult.value.second, instance).success()
            }
        }

        // Cancelled before notifying, so the timeout cannot fire after the final result. With soft
        // timeouts it may already have called onInstanceFailed.
        this.timeoutScheduler?.cancel()
        // The listener may already be null if a hard timeout fired or destroy was called, and then
        // the result is discarded.
        when (loadInfoResult) {
            is Either.Success -> {
                loadListener?.onSuccess(loadInfoResult.value)
                loadListener = null
            }
            is Either.Error -> {
                loadListener?.onFailure(loadInfoResult.error)
                loadListener = null
            }
        }
    }

    /**
     * Ends this controller's part in the waterfall: the timeout no longer fires and results reach
     * no one. The loadable is left to its owner.
     */
    fun destroy() {
        timeoutScheduler?.cancel()
        loadListener = null
    }

    /**
     * Suspends until the LoadableContinuationListener attached to the loadable resumes the
     * continuation with the load result.
     */
    internal suspend fun loadWithTimeout(loadable: Loadable): Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>> =
        suspendCancellableCoroutine { continuation ->
            loadable.loadListener = LoadableContinuationListener(loadable, continuation)
            // A throw from load resumes the continuation at once with Unexpected, so the caller
            // never waits for a listener callback that may not come.
            try {
                loadable.load()
            } catch (e: Throwable) {
                continuation.resume(AdapterLoadError.Unexpected.error())
                XMediatorLogger.warning { "Unexpected error: $e" }
                XMediatorLogger.debug { e.stackTraceToString() }
            }
            // Cancellation is only logged; the loadable is not cleared here, which is left to
            // clearLoadable.
            continuation.invokeOnCancellation {
                XMediatorLogger.debug(Category.adInstance) { "[$uuid] Loading of $loadable cancelled" }
            }
        }
}
