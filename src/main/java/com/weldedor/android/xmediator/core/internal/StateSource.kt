package com.weldedor.android.xmediator.core.internal

/**
 * fetchState suspends to obtain Consent2. state returns the current value without suspending.
 */
internal interface StateSource {
    suspend fun fetchState(): Consent2

    val state: Consent2
}
