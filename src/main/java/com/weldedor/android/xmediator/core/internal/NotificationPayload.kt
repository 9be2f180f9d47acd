/*
 * Groups into one immutable value the context a notification reports about a placement, such as
 * session, app, device, consent, load result, stats and user properties. Only showDetails and
 * adOpportunityReport are nullable, so every other part must be present to build a payload.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class NotificationPayload(
    val placementId: String,
    val sessionId: String,
    val appDetails: AppDetails,
    val loadResult: InternalLoadResult,
    val stats: Map<String, Any>,
    val userProperties: UserProperties,
    val type: AdType,
    val device: DeviceInfo,
    val showDetails: ShowDetails?,
    val consent: Consent2,
    val adOpportunityReport: AdOpportunityReport?,
    val globalStatsReport: EventRecord
)
