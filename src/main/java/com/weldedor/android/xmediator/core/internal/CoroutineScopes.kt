package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal object CoroutineScopes {
    object CoroutineScopeRunner {
        /**
         * A scope whose coroutines fail apart: one failing cancels none of the others.
         */
        fun createScope(context: CoroutineContext) = CoroutineScope(SupervisorJob() + context)
    }
}
