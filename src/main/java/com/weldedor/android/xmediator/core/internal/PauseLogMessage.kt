/*
 * A single shared function object that returns the fixed text pause() when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal object PauseLogMessage : () -> String {
    override fun invoke(): String = "pause()"
}
