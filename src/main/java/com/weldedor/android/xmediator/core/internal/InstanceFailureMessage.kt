/*
 * Formats an instance failure as log text.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError

internal class InstanceFailureMessage(
    private val owner: InstanceWrapper,
    private val partner: Partner,
    private val error: InstanceError,
) : () -> String {

    /**
     * Reads instanceId and partnerId on each call, so the text shows their values at logging time,
     * not at construction.
     */
    override fun invoke(): String {
        return "(${owner.instanceId}) (pid:${partner.partnerId}) Failure with error $error"
    }
}
