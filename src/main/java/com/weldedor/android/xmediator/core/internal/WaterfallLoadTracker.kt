/*
 * Records the per-instance outcomes of a waterfall load and assembles them into a WaterfallResult.
 * Failures and successes are appended to results as they arrive. A success from an instance other
 * than currentAttempt counts as late: it overwrites that instance's earlier failure and marks the
 * attempt in progress as skipped. buildResult adds an Unused entry for each config still in
 * instances and reports the last recorded success as the winner.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.weldedor.android.xmediator.core.internal.AdLoadResult.AdLoadFailure
import com.weldedor.android.xmediator.core.internal.AdLoadResult.AdLoadSuccess
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job
import okhttp3.internal.toImmutableList

internal class WaterfallLoadTracker(
    waterfall: Waterfall,
    val instances: MutableList<AdapterConfig>,
) {
    val jobs: ConcurrentHashMap<String, Job> = ConcurrentHashMap()
    /**
     * Entries stay in the order they were recorded, apart from in-place replacement of late
     * successes.
     */
    val results: ArrayList<LoadOutcome> = arrayListOf()

    // The loading attempt currently in progress
    val currentAttempt: AtomicReference<LoadAttempt?> = AtomicReference(null)

    /**
     * The most recent success wins, even when it is a late one arriving after another success.
     */
    private var lastSuccess: AdLoadSuccess? = null

    fun recordFailure(failure: AdLoadFailure) {
        results.add(failure.toFailureEvent())
    }

    fun recordSuccess(success: AdLoadSuccess, now: Long) {
        lastSuccess = success

        val current = currentAttempt.get()
        // Example: the attempt is on B and A, which failed earlier, now succeeds. A's entry
        // becomes a Success that keeps its old latency. B gets a Skipped failure with latency now
        // minus startedAtMillis (5000 - 4200 = 800 ms), and no extra success is appended.
        if (current == null || current.config.instanceId != success.config.instanceId) {
            // A late success replaces the failure recorded for the same instance
            for (index in 0 until results.size) {
                val existing = results[index]
                if (existing.information.id == success.config.instanceId && existing is LoadOutcome.Failure) {
                    results[index] = LoadOutcome.Success(
                        information = success.config.information,
                        latency = existing.latency,
                        adapterLoadInfo = success.adapterLoadInfo,
                    )

                    // The attempt in progress is skipped since a previous instance loaded
                    val attempt = currentAttempt.get()
                    if (attempt != null) {
                        results.add(
                            LoadOutcome.Failure(
                                information = attempt.config.information,
                                latency = (now - attempt.startedAtMillis).milliseconds,
                                error = InstanceError.Skipped("previous_instance_loaded"),
                            ),
                        )
                        currentAttempt.set(null)
                    }
                    return
                }
            }
            // When there is no earlier failure to replace, the success falls through and is
            // appended as a new entry.
            XMediatorLogger.debug(Category.waterfall, UnmatchedSuccessLog)
        }
        results.add(success.toSuccessEvent())
    }

    fun removeJob(config: AdapterConfig) {
        jobs.remove(config.instanceId)
    }

    fun buildResult(): WaterfallResult {
        val unusedInstances = instances.map {
            LoadOutcome.Unused(information = it.information)
        }
        // Every config still listed in instances is reported as Unused, after the recorded
        // outcomes.
        results.addAll(unusedInstances)

        return WaterfallResult(
            events = results.toImmutableList(),
            success = lastSuccess?.toSuccessEvent(),
            config = lastSuccess?.config,
            adapter = lastSuccess?.adapter,
            successInfo = lastSuccess,
        )
    }
}
