/*
 * Creates sessions for a given uuid, each with its own CoroutineDispatchers and a coroutine scope
 * that runs on that set's default dispatcher.
 */
package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.internal.CoroutineScopes.CoroutineScopeRunner

internal class SessionFactory : SessionFactoryContract {

    override fun createSession(uuid: String): Session {
        val dispatchers = CoroutineDispatchers()
        return Session(
            CoroutineScopeRunner.createScope(dispatchers.default()),
            dispatchers,
            uuid,
        )
    }
}
