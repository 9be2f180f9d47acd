/*
 * Formats a no-fill retry log line for an ad instance's placement only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class NotFillRetryMessage(
    private val adInstance: AdInstance,
    private val retryCounts: Map<Placement, Int>,
    private val delay: Long,
) : () -> String {

    /**
     * A placement missing from retryCounts prints as null.
     */
    override fun invoke(): String = "Ad loaded not fill for ${adInstance.placement}," +
        " to send to retry. " +
        " Retry number: ${retryCounts[adInstance.placement]}, delay: $delay "
}
