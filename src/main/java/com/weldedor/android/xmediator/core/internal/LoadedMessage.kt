/*
 * Supplies the fixed text "Loaded" through a function-typed singleton.
 */
package com.weldedor.android.xmediator.core.internal

internal object LoadedMessage : () -> String {
    override fun invoke(): String = "Loaded"
}
