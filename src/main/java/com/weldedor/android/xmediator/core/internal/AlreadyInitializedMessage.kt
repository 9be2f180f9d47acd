/*
 * Supplies a fixed log message for when mediation initialization is called again.
 */
package com.weldedor.android.xmediator.core.internal

internal object AlreadyInitializedMessage : () -> String {
    override fun invoke(): String = "Mediation Init was called again, with same key"
}
