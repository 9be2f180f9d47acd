/*
 * Builds one ViewerEvent per call and stores it through the repository. The event is stamped with
 * the time provider's current time, takes session, placement, ad and app fields from the payload,
 * and takes app version, SDK version and bundle id from the payload's nested app details.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import com.weldedor.android.xmediator.core.internal.TimeProvider

internal class SaveViewerEvent(
    private val timeProvider: TimeProvider,
    private val repository: EventViewerRepository
) {
    fun execute(
        uuid: String?,
        lifecycleId: String?,
        type: ViewerEvent.Type,
        payload: EventPayload
    ) {
        // uuid and lifecycleId are passed through as given and may be null; the in-memory
        // repository never treats a null id as matching another event.
        val viewerEvent = ViewerEvent(
            creationDate = timeProvider.now(),
            sessionId = payload.sessionId,
            placementId = payload.placementId,
            uuid = uuid,
            lifecycleId = lifecycleId,
            type = type,
            adType = payload.adType,
            loadResult = payload.loadResult,
            showDetails = payload.showDetails,
            appName = payload.appName,
            appVersion = payload.appDetails.appVersion,
            sdkVersion = payload.appDetails.sdkVersion,
            bundleId = payload.appDetails.bundleId
        )
        // Duplicates are not checked here; they are filtered when events are read back.
        repository.saveEvent(viewerEvent)
    }

}
