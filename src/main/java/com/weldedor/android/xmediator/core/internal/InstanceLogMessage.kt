/*
 * Builds log text when invoked, prefixing the wrapped message with the controller uuid and the
 * instance name and id.
 */
package com.weldedor.android.xmediator.core.internal

internal class InstanceLogMessage(
    private val owner: AdController,
    private val instance: AdapterConfig,
    private val messageProvider: () -> String,
) : () -> String {
    override fun invoke(): String {
        return "(${owner.uuid}) ${instance.name} (iid:${instance.instanceId}) ${messageProvider()}"
    }
}
