package com.weldedor.android.xmediator.core.internal

import wa.a
import wa.f

internal class SleepMillisProviderImpl : DelayConfig {
    override fun setDelayMillis(delayMs: Long) {
        // Despite the name, delayMs is not stored. It is only passed on to a.
        f { a(delayMs) }
    }
}
