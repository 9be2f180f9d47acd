/*
 * Log message supplier combining the instance index, the request pid and the request's own text.
 */
package com.weldedor.android.xmediator.core.internal

internal class ProcessLogMessage(private val instance: InstanceWrapper, private val request: NetworkRequest) : () -> String {
    override fun invoke() = "(${instance.index}) (pid:${request.pid}) $request"
}
