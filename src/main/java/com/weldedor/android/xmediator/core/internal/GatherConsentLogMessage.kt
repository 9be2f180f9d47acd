/*
 * A singleton no-argument function that supplies a fixed consent log message.
 */
package com.weldedor.android.xmediator.core.internal

internal object GatherConsentLogMessage : () -> String {
    override fun invoke(): String = "Gather consent if required called..."
}
