package com.weldedor.android.xmediator.core.internal

interface RemoteConfigRepository {
    fun hasValues(): Boolean

    /**
     * Replaces the stored values with those of the init config.
     */
    suspend fun update(values: Map<String, Any>)

    fun circuitBreakerConfig(): CircuitBreakerConfigurationDTO?

    /**
     * On when the init config carries a circuit breaker configuration.
     */
    fun isCircuitBreakerActive(): Boolean
}
