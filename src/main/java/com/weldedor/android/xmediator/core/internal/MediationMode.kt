/*
 * Maps the mode strings found in configuration to enum constants and fails on any string that
 * matches none of them.
 */
package com.weldedor.android.xmediator.core.internal

enum class MediationMode(val value: String) {
    MEDIATION("mediation"),
    CLIENT_BIDDING("client_bidding"),
    SERVER_BIDDING("server_bidding"),
    CLIENT_AGGREGATOR("client_aggregator");

    companion object Lookup {
        fun fromValue(value: String): MediationMode {
            // Matching is exact and case-sensitive, so "Mediation" throws IllegalStateException.
            return values().find { it.value == value } ?: error("Unknown Mode: $value")
        }
    }
}
