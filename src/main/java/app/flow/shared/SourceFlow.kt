/*
 * Wraps an upstream flow as a channel flow operator whose collection forwards every upstream value
 * straight into the collector. fuse builds a new operator over the same upstream with the
 * requested context, capacity and overflow policy.
 */
package app.flow.shared

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Channel flow operator that collects its upstream flow directly into the collector.
 */

internal class SourceFlow<T>(
    upstream: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : ChannelFlowOperator<T, T>(upstream, context, capacity, onBufferOverflow) {
    override fun getUpstream(): Flow<T> = flow

    protected override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = SourceFlow(flow, context, capacity, onBufferOverflow)

    /**
     * Collection adds no buffering or context switch here, because the upstream is collected
     * directly into the given collector.
     */
    override suspend fun collectTo(collector: FlowCollector<T>) =
        flow.collect(collector)
}
