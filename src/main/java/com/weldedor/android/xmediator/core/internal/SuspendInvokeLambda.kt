/*
 * Coroutine body that calls clearLoadable on the wrapped controller and does not use its scope.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope

internal class SuspendInvokeLambda(private val task: AdController) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        task.clearLoadable()
    }
}
