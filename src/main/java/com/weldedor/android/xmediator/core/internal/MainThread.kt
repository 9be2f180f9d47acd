/*
 * Runs a block later on Android's main thread: each call builds a Handler on the main Looper and
 * posts the block, so it never runs synchronously.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.utils.logging.Category

internal object MainThread {
    val Tag = Category("ADAPTER-LOADER")
    fun runOnMain(block: () -> Unit) {
        block.postOnMain()
    }

    private fun (() -> Unit).postOnMain() {
        val handler = Handler(Looper.getMainLooper())
        handler.post { invokeBlock(this) }
    }

    private fun invokeBlock(block: () -> Unit) {
        block()
    }
}
