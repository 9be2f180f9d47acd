// Stand-ins: the kotlinx.coroutines flow internals that the copied flow code in app.flow.shared
// builds on, under the names it uses. Each hands on to the served kotlinx.coroutines where it has
// the same piece (withContextUndispatched, buffer, flowOn).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.flow.shared

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A subscriber's slot in an AbstractSharedFlow: taken and given back under the flow's lock. */
internal abstract class AbstractSharedFlowSlot<F> {
    abstract fun allocateLocked(flow: F): Boolean

    /** Gives the slot back; returns the emitters to resume. */
    abstract fun freeLocked(flow: F): Array<Continuation<Unit>?>
}

/** The number of subscribers of a shared flow, as a StateFlow that [add] changes. */
internal class SubscriptionCount private constructor(
    private val count: MutableStateFlow<Int>
) : StateFlow<Int> by count {
    constructor(initialValue: Int) : this(MutableStateFlow(initialValue))

    fun add(delta: Int) = count.update { it + delta }
}

/** Capacity of a flow that runs without a channel unless a context or buffer asks for one. */
private const val OPTIONAL_CHANNEL = -3

/**
 * A flow that collects through [collectTo] in [context], with a buffer of [capacity] between the
 * two sides when a buffer or a context is given (kotlinx's buffer and flowOn do that work).
 */
internal abstract class ChannelFlow<T>(
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow
) : Flow<T> {
    /** The same flow with another context, capacity and overflow policy. */
    protected abstract fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T>

    protected abstract suspend fun collectTo(collector: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        var source: Flow<T> = flow { collectTo(this) }
        if (capacity != OPTIONAL_CHANNEL || onBufferOverflow != BufferOverflow.SUSPEND) {
            source = source.buffer(if (capacity == OPTIONAL_CHANNEL) Channel.BUFFERED else capacity, onBufferOverflow)
        }
        source.flowOn(context).collect(collector)
    }
}

/** A ChannelFlow over an upstream [flow]. */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    abstract fun getUpstream(): Flow<S>
}

/** A continuation that resumes [uCont] and reports [context] as its own. */
internal class ContextContinuation<T>(
    private val uCont: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T> by uCont

/** Sends each value into [channel]. */
internal class SendingFlowCollector<T>(private val channel: SendChannel<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = channel.send(value)
}

/** Emits into [downstream] with the thread context of [ctx] in place, without dispatching. */
internal class ContextSafeCollector<T>(
    private val downstream: FlowCollector<T>,
    private val ctx: CoroutineContext
) : FlowCollector<T> {
    private val countOrElement = threadContextElements(ctx)

    override suspend fun emit(value: T) = withContextUndispatched(ctx, value, countOrElement) { downstream.emit(it) }
}
