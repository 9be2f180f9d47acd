/*
 * Builds the get-ad-buffer log message only when invoked, reading the event's placement and job
 * ids at that moment.
 */
package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.internal.BufferEvent.AdRequestInfo

internal class AdBufferEventLog(
    private val event: AdRequestInfo
) : () -> String {
    override fun invoke(): String = "Received event of get ad buffer for ${event.placementId} with job ${event.jobId} "
}
