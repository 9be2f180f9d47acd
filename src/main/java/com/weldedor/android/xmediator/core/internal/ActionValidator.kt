@file:JvmName("ActionValidator")

package com.weldedor.android.xmediator.core.internal

/**
 * The events of an ad's life (Load, Show, Destroy...) are the constants of ErrorReason.
 */
internal typealias AdLifecycleEvent = ErrorReason

/**
 * Accepts an ad lifecycle event; no validation is performed.
 */
fun validateAction(action: AdLifecycleEvent) =
    Unit
