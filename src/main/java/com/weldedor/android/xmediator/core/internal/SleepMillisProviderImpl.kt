package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

internal class SleepMillisProviderImpl : DelayConfig {
    override fun setDelayMillis(delayMs: Long) {
        // Despite the name, delayMs is not stored. It is only passed on to delay.
        runBlocking { delay(delayMs) }
    }
}
