package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine scope and dispatchers that the work of one uuid runs on.
 */
internal class Session(val scope: CoroutineScope, val dispatchers: CoroutineDispatchers, val uuid: String)

internal interface SessionFactoryContract {
    fun createSession(uuid: String): Session
}
