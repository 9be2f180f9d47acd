/*
 * Runs an ad waterfall that tries adapter instances one at a time, in list order, until one loads,
 * the list runs out, or requestResult forces an early finish. runWaterfall prepares the tracker
 * and hands control to ContinuationCallback, which stores the continuation and launches the first
 * instance. Adapters report back through the WaterfallListener callbacks. Under a shared lock,
 * each callback either completes the waterfall or launches the next instance. The finished flag
 * makes any callback arriving after completion return early.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.weldedor.android.xmediator.core.internal.AdLoadResult.AdLoadFailure
import com.weldedor.android.xmediator.core.internal.AdLoadResult.AdLoadSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

internal class WaterfallController(
    private val timeProvider: TimeProvider,
    private val adapterLoaderFactory: AdControllerFactory,
    internal val uuid: String
) : WaterfallListener {

    /**
     * Guards finished and the tracker state across adapter callbacks that may arrive on different
     * threads.
     */
    private val lock = Any()
    private lateinit var coroutineScope: CoroutineScope
    private var finished = false
    private lateinit var continuation: SafeContinuation<WaterfallResult>
    private lateinit var waterfallData: WaterfallLoadTracker
    private var result: WaterfallResult? = null
    internal var lid = ""

    suspend fun runWaterfall(
        waterfall: Waterfall,
        adapters: List<AdapterConfig>,
        result: WaterfallResult?
    ): WaterfallResult {
        // The scope takes the caller's context, so instance jobs become children of the caller's
        // job and are cancelled with it.
        coroutineScope = CoroutineScope(coroutineContext)
        val filteredInstances = adapters.filterByTestNetwork()
        lid = waterfall.lifecycleId
        waterfallData = WaterfallLoadTracker(waterfall, filteredInstances.toMutableList())
        this.result = result
        // Completion is driven from ContinuationCallback, which receives the continuation that
        // completeWaterfall later resumes with the built result.
        return wrapCallback(coroutineContext, ContinuationCallback(this))
    }

    // With live testing enabled, only the instances of the selected network are kept
    private suspend fun List<AdapterConfig>.filterByTestNetwork(): List<AdapterConfig> {
        val network = when (XMediatorToggles.liveTestingEnabled) {
            true -> AppServices.getSelectedNetwork().execute()
            else -> null
        }
        // A null or blank selected network keeps every instance, and with live testing off no
        // lookup is made.
        return when {
            network.isNullOrBlank() -> this
            else -> filter { it.networkName() == network }
        }
    }

    private suspend fun startInstance(adapter: AdapterConfig) {
        // The listener callbacks compare incoming failures against this attempt, so reports from
        // instances that are no longer current are ignored.
        waterfallData.currentAttempt.set(LoadAttempt(adapter, timeProvider.now()))
        val adapterLoader = adapterLoaderFactory.build()
        val job = coroutineScope.launch { adapterLoader.load(adapter, this@WaterfallController) }
        // Each instance gets its own loader. destroy is launched with NonCancellable so that it
        // still runs after completeWaterfall cancels the job.
        job.invokeOnCompletion { coroutineScope.launch(NonCancellable) { adapterLoader.destroy() } }
        waterfallData.jobs[adapter.id()] = job
        // Suspends the launching coroutine until this instance's load job finishes or is
        // cancelled.
        job.join()
    }

    private fun completeWaterfall(): WaterfallResult {
        // Cancelling the remaining jobs stops any load still in flight, and their completion
        // handlers then destroy the loaders.
        waterfallData.jobs.forEach { it.value.cancel() }
        waterfallData.jobs.clear()
        val result = waterfallData.buildResult()
        continuation.resume(result)
        return result
    }

    override fun onSuccess(success: AdLoadSuccess) {
        XMediatorLogger.info(Category.waterfall, AdLoadSuccessMessage(this, success))
        synchronized(lock) {
            // The first success wins. A later success is still logged above but is neither
            // recorded nor completed.
            when (finished) {
                true -> return
                else -> finished = true
            }

            waterfallData.recordSuccess(success, timeProvider.now())
            waterfallData.removeJob(success.config)
            completeWaterfall()
        }
    }

    override fun onFailure(failure: AdLoadFailure) {
        synchronized(lock) {
            if (finished) return
            // Drops a failure from any instance other than the current attempt, for example a late
            // report from an instance already moved past.
            if (waterfallData.currentAttempt.get()?.config()?.id() != failure.config.id()) return
            waterfallData.recordFailure(failure)
            // The next instance comes from the head of the remaining list. An empty list ends the
            // waterfall with the outcomes recorded so far.
            when (val adapter = waterfallData.instances.removeFirstOrNull()) {
                null -> {
                    finished = true
                    completeWaterfall()
                }
                else -> coroutineScope.launch { startInstance(adapter) }
            }
        }
    }

    override fun onInstanceFailed(failure: AdLoadFailure) {
        XMediatorLogger.debug(Category.waterfall) {
            "(lid:($lid) ($uuid) ${failure.config.name} instance failed " +
                "after ${failure.latency} ms: ${failure.adapterLoadError}"
        }
        synchronized(lock) {
            if (finished) return
            if (waterfallData.currentAttempt.get()?.config()?.id() != failure.config.id()) return
            waterfallData.recordFailure(failure)
            // Unlike onFailure, this path also removes the failed instance's job before moving on.
            waterfallData.removeJob(failure.config)
            when (val adapter = waterfallData.instances.removeFirstOrNull()) {
                null -> {
                    finished = true
                    completeWaterfall()
                }

                else -> coroutineScope.launch { startInstance(adapter) }
            }
        }
    }

    fun requestResult(): WaterfallResult {
        // Before runWaterfall has set up the tracker, or once the waterfall has finished, an empty
        // result is returned without completing anything.
        if (!::waterfallData.isInitialized) return WaterfallResult(emptyList())
        synchronized(lock) {
            if (finished) {
                return WaterfallResult(emptyList())
            } else {
                finished = true
                recordSelectedInstance()
                return completeWaterfall()
            }
        }
    }

    /**
     * The in-flight attempt, if any, is recorded as Unused and then cleared, so that buildResult
     * reflects the early stop.
     */
    private fun recordSelectedInstance() {
        waterfallData.apply {
            currentAttempt.get()?.let {
                results.add(LoadOutcome.Unused(it.config().information()))
            }
            currentAttempt.set(null)
        }
    }

    class ContinuationCallback(private val controller: WaterfallController) :
        (SafeContinuation<WaterfallResult>) -> Unit {
        /**
         * Stores the continuation before anything can complete, because completeWaterfall resumes
         * it.
         */
        override fun invoke(continuation: SafeContinuation<WaterfallResult>) {
            controller.apply {
                this.continuation = continuation
                when (val adapter = waterfallData.instances.removeFirstOrNull()) {
                    // An empty filtered list completes at once without launching any instance.
                    null -> {
                        finished = true
                        completeWaterfall()
                    }
                    else -> launchInstance(adapter)
                }
            }
        }
    }

    private fun launchInstance(instance: AdapterConfig) {
        coroutineScope.launch { startInstance(instance) }
    }
}
