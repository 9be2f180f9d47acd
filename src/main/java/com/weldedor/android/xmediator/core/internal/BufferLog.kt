/*
 * Sends the ad buffer's log lines to a single BUFFER category and supplies message builders for
 * LazyLoadCoordinator's events. Each builder is a () -> String that reads its event, and for some
 * the coordinator's maps, only when it is invoked.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

private val bufferCategory: Category = Category("BUFFER")

/**
 * The ad buffer's log: log for what arrives, logAfter for what was done with it.
 */
internal object BufferLog {
    fun log(message: () -> String) = XMediatorLogger.debug(bufferCategory, message)

    fun logAfter(message: () -> String) = XMediatorLogger.info(bufferCategory, message)
}

internal class AdAwaitingInstanceLog(private val event: BufferEvent.AdRequestInfo, private val store: LazyLoadCoordinator) : () -> String {
    /**
     * The size is read from readyLoads when the text is built, so it reflects the buffer at that
     * moment. It prints null when the placement has no entry.
     */
    override fun invoke() = "Ad handed from buffer for ${event.placement} to job ${event.jobId}, buffer size: ${store.readyLoads[event.placement]?.size}"
}

internal class AdAwaitingLoadLog(private val event: BufferEvent.AdRequestInfo) : () -> String {
    override fun invoke() = "Ad loading for ${event.placement}, job ${event.jobId} waits for it"
}

internal class AdEnqueuedLog(private val event: BufferEvent.PlacementEvent, private val store: LazyLoadCoordinator) : () -> String {
    /**
     * Likewise, the pending count is read at build time and prints null when the placement has no
     * pending entry.
     */
    override fun invoke() = "Ad load enqueued for ${event.placement}, pending loads: ${store.pendingLoads[event.placement]?.size}"
}

internal class AdLoadedLogMessage(private val instance: AdInstance) : () -> String {
    override fun invoke() = "Ad loaded for ${instance.placement} and handed to its waiting request"
}
