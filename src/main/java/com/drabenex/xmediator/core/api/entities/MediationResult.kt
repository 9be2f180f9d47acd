/*
 * Wraps per-network initialization results; its toString prints them as
 * MediationResult(networks=[...]).
 */
package com.drabenex.xmediator.core.api.entities

public data class MediationResult internal constructor(
    val networks: List<NetworkInitResult>
) {
    override fun toString(): String = StringBuilder("MediationResult(networks=")
        .append(networks)
        .append(')')
        .toString()
}
