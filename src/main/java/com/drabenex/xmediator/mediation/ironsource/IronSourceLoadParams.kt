/*
 * Holds the ironSource instance id and an optional ad payload parsed from a string map.
 */
package com.drabenex.xmediator.mediation.ironsource

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class IronSourceLoadParams(
    val instanceId: String,
    val payload: String? = null
) {
    companion object {
        private const val PARAM_INSTANCE_ID = "instance_id"
        private const val PARAM_PAYLOAD = "payload"

        /**
         * A missing, empty or whitespace-only instance_id yields InvalidConfiguration, while
         * payload may be absent; for example, {instance_id=42} gives success with a null payload,
         * so the adapters use the plain load.
         */
        fun createFrom(params: Map<String, String>): Either<AdapterLoadError, IronSourceLoadParams> =
            (params[PARAM_INSTANCE_ID] to params[PARAM_PAYLOAD])
                .takeIf { (id, _) -> id.isNullOrBlank().not() }
                ?.let { (id, payload) -> success(IronSourceLoadParams(id!!, payload)) }
                ?: error(AdapterLoadError.InvalidConfiguration)
    }
}
