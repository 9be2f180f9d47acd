/*
 * Function object that hands any block to MainThread.runOnMain.
 */
package com.weldedor.android.xmediator.core.internal

internal object RunOnMainThreadReference : (() -> Unit) -> Unit {
    override fun invoke(block: () -> Unit) {
        MainThread.runOnMain(block)
    }
}
