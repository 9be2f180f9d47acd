/*
 * Models how one instance's load ended: Success and Failure carry the measured latency through
 * TimedOutcome, while Unused carries only the instance information.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import kotlin.time.Duration

internal sealed class LoadOutcome {
    abstract val information: InternalInstanceInformation

    internal sealed class TimedOutcome : LoadOutcome() {
        abstract val latency: Duration
    }

    internal data class Success(
        override val information: InternalInstanceInformation,
        override val latency: Duration,
        val adapterLoadInfo: AdapterLoadInfo,
    ) : TimedOutcome()

    internal data class Failure(
        override val information: InternalInstanceInformation,
        override val latency: Duration,
        val error: InstanceError,
    ) : TimedOutcome() {
        /**
         * Lets callers pass an InstanceError.Skipped directly; the upcast makes the call resolve
         * to the primary constructor instead of back into this one.
         */
        constructor(information: InternalInstanceInformation, latency: Duration, error: InstanceError.Skipped) :
            this(information, latency, error as InstanceError)
    }

    internal data class Unused(override val information: InternalInstanceInformation) : LoadOutcome()
}
