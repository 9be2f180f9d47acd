/*
 * Data shapes for the debugging suite's event viewer. ViewerEvent is one listed event, carrying
 * its session, placement, ad type, optional load and show details, and app info.
 * EventPayloadFactory builds an EventPayload for one placement and ad type. It reads the session
 * id and app name from the config source on every build, so each payload reflects the session
 * current at build time.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.internal.InternalLoadResult
import com.weldedor.android.xmediator.core.internal.ShowDetails

/**
 * One event of an ad's life, as the debugging suite's event viewer lists it.
 */
internal data class ViewerEvent(
    val creationDate: Long,
    val sessionId: String,
    val placementId: String,
    val uuid: String?,
    val lifecycleId: String?,
    val type: Type,
    val adType: AdType,
    val loadResult: InternalLoadResult?,
    val showDetails: ShowDetails?,
    val appName: String,
    val appVersion: String,
    val sdkVersion: String,
    val bundleId: String,
) {
    /**
     * The stages an event can record: creation, loading, the request outcome, showing, reward,
     * closing and destruction.
     */
    enum class Type {
        Created,
        Loading,
        MatchedRequest,
        UnmatchedRequest,
        FailedRequest,
        Impression,
        ImpressionError,
        Clicked,
        EarnedReward,
        Closed,
        Destroyed,
    }
}

/**
 * What an event carries besides its type and ids.
 */
internal data class EventPayload(
    val sessionId: String,
    val placementId: String,
    val adType: AdType,
    val loadResult: InternalLoadResult?,
    val showDetails: ShowDetails?,
    val reason: String?,
    val appName: String,
    val appDetails: com.weldedor.android.xmediator.core.internal.AppDetails,
)

internal class EventPayloadFactory(
    private val placementId: String,
    private val adType: AdType,
    private val appDetails: com.weldedor.android.xmediator.core.internal.AppDetails,
    private val configProvider: com.weldedor.android.xmediator.core.internal.XMediatorConfigSource,
) {
    /**
     * Every argument defaults to null, so each caller passes only the details its event has.
     */
    fun build(loadResult: InternalLoadResult? = null, showDetails: ShowDetails? = null, reason: String? = null) = EventPayload(
        configProvider.getSessionId(),
        placementId,
        adType,
        loadResult,
        showDetails,
        reason,
        configProvider.appName,
        appDetails,
    )
}
