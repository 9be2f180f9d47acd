/*
 * Records the outcome for one instance. Every case carries its InstanceInformation. Unused holds
 * nothing more. Attempted cases add a latency, and split into Failure, which holds an
 * InstanceError, and Success, which exposes details taken from the adapter load info.
 */
package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import kotlin.time.Duration

public sealed class InstanceResult {
    public abstract val information: InstanceInformation

    public data class Unused(
        override val information: InstanceInformation,
    ) : InstanceResult()

    public sealed class Attempted : InstanceResult() {
        // Exposed to Java under a fixed name instead of the inline-class mangled getter
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        public abstract val latency: Duration
    }

    public data class Failure(
        override val information: InstanceInformation,
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        override val latency: Duration,
        val error: InstanceError,
    ) : Attempted()

    public data class Success(
        override val information: InstanceInformation,
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        override val latency: Duration,
        private val loadInfo: AdapterLoadInfo,
    ) : Attempted() {
        /**
         * Set once at construction from the private loadInfo. networkName repeats
         * information.name, so Success values expose these without revealing loadInfo.
         */
        public val creativeId: String? = loadInfo.creativeId
        public val networkName: String = information.name
        public val subNetworkName: String? = loadInfo.subNetwork
    }
}
