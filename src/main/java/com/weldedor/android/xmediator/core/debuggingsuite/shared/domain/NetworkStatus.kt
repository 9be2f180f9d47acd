package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

/**
 * Whether the adapter of a configured network is in the app, and its versions.
 */
sealed class NetworkStatus {
    abstract val id: String
    abstract val name: String

    data class Successful(
        override val id: String,
        override val name: String,
        val sdkVersion: String,
        val adapterVersion: String,
    ) : NetworkStatus()

    data class MissingAdapter(
        override val id: String,
        override val name: String,
        val error: String? = null,
    ) : NetworkStatus()
}
