@file:JvmName("ActionValidator")

package com.weldedor.android.xmediator.core.internal

/**
 * Accepts an ad lifecycle event; no validation is performed.
 */
fun validateAction(action: AdLifecycleEvent) =
    Unit
