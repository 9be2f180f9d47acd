/*
 * Builds the log text for a failure to retrieve the circuit breaker config, only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class ConfigRetrievalErrorLog : () -> String {
    private val configName = "circuit_breaker"

    override fun invoke(): String {
        return "An error occurred while retreiving config $configName"
    }
}
