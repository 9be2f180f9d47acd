package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * One instance of a waterfall, as the server configured it: the network (name) with the class
 * that mediates it, its params, price and load timeout.
 */
internal data class AdapterConfig(
    val id: String,
    val name: String,
    val classname: String,
    val params: Map<String, Any?>,
    val ecpm: Float,
    val timeout: LatencyMeasure,
    val confidence: Int,
    val notifyParams: Map<String, Any?>?,
    val mode: MediationMode,
    val viewabilityConfig: ViewabilityConfiguration?,
) {
    val instanceId: String get() = id
    val adapterId: String get() = id
    val partnerName: String get() = name
    val information: InternalInstanceInformation
        get() = InternalInstanceInformation(id, name, classname, ecpm, notifyParams?.nonNullValues())
    val serverConfig: NetworkConfigParameters get() = params

    fun id() = id
    fun networkName() = name
    fun network() = name
    fun cpm() = ecpm
    fun information() = information

    fun toNetworkConfig() = NetworkConfig(classname, params.nonNullValues())
}

internal typealias NetworkConfigParameters = Map<String, Any?>

/**
 * What a network is initialized with: its class and the params of the instance.
 */
internal data class NetworkConfig(val classname: String, val params: Map<String, Any>) {
    val customProperties: Map<String, Any> get() = params

    fun withCustomProperties(params: Map<String, Any>) = copy(params = params)
}

@Suppress("UNCHECKED_CAST")
internal fun Map<String, Any?>.nonNullValues(): Map<String, Any> = filterValues { it != null } as Map<String, Any>

/**
 * A measured or configured duration in milliseconds.
 */
class LatencyMeasure private constructor(private val value: Long) {
    fun millis(): Duration = value.milliseconds

    override fun toString(): String = value.toString()

    override fun equals(other: Any?) = other is LatencyMeasure && other.value == value

    override fun hashCode() = value.hashCode()

    companion object {
        fun fromMillis(millis: Long) = LatencyMeasure(millis)
    }
}

/**
 * The same reference, for a network API that takes the activity as non-null; it may still be gone.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> java.lang.ref.WeakReference<T?>.nonNull() = this as java.lang.ref.WeakReference<T>
