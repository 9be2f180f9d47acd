package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

/**
 * Where the SDK's start is, as the debugging suite shows it.
 */
enum class InitializationStatus {
    NotInitialized,
    Initializing,
    Failed,
    Success,
}
