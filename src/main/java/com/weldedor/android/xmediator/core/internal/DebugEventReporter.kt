/*
 * Turns ad lifecycle reports into debugging output on a private coroutine scope. Reports that
 * carry a load result go through launchReport. There the PayloadReporter builds a
 * NotificationPayload in a coroutine, EventSender receives it when hasMatchData allows, and
 * reportEvent then converts it into a viewer payload. Reports without a load result, such as
 * created, loading, destroyed and failed requests, skip payload building. They call sendEvent
 * directly with an empty or error-only payload. sendEvent is the single exit to SaveViewerEvent,
 * and it stores events only when the event viewer toggle is on and the device is a test device.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayloadFactory
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent
import com.weldedor.android.xmediator.core.internal.EventType.Click
import com.weldedor.android.xmediator.core.internal.EventType.Closed
import com.weldedor.android.xmediator.core.internal.EventType.EarnedReward
import com.weldedor.android.xmediator.core.internal.EventType.Impression
import com.weldedor.android.xmediator.core.internal.EventType.ImpressionError
import com.weldedor.android.xmediator.core.internal.EventType.MatchedRequest
import com.weldedor.android.xmediator.core.internal.EventType.UnmatchedRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DebugEventReporter @JvmOverloads constructor(
    private val payloadFactory: PayloadReporter,
    private val eventPayloadFactory: EventPayloadFactory,
    private val notifierRepository: EventSender,
    private val saveViewerEvent: SaveViewerEvent,
    private val testDeviceSettingsRepository: TestDeviceSettingsRepository,
    private val debugEnabled: Boolean,
    private val placementId: String?,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : ReportListener {

    /**
     * Every report launches its own coroutine here, so reports made in sequence may finish in any
     * order.
     */
    private val scope = CoroutineScope(dispatcher)

    /**
     * Runs after the payload exists, so the viewer record reuses the load result and show details
     * that the notifier got.
     */
    private fun reportEvent(eventType: EventType, notificationPayload: NotificationPayload) {
        sendEvent(
            placementId,
            notificationPayload.loadResult.lifecycleId,
            eventType.toViewerEventType(),
            eventPayloadFactory.build(notificationPayload.loadResult, notificationPayload.showDetails)
        )
    }

    /**
     * A null load result gives a null lifecycle id, and the payload is built with no arguments.
     */
    fun reportDestroyed(loadResult: InternalLoadResult?) {
        sendEvent(
            placementId,
            loadResult?.lifecycleId,
            ViewerEvent.Type.Destroyed,
            eventPayloadFactory.build()
        )
    }

    /**
     * Debug mode lets every event type through; otherwise only a MatchedRequest whose cmp instance
     * has notifyParams qualifies. Example: with debugEnabled false, a Click event gives false, so
     * nothing goes to the notifier, yet the event is still recorded.
     */
    private fun hasMatchData(eventType: EventType, loadResult: InternalLoadResult) = debugEnabled ||
        (eventType == MatchedRequest && loadResult.findCmpInstance()?.information?.notifyParams != null)

    override fun onLoadResult(loadResult: InternalLoadResult) {
        // hasCmp picks MatchedRequest or UnmatchedRequest, as in reportRequest, but no opportunity
        // report is passed.
        launchReport(if (loadResult.hasCmp) MatchedRequest else UnmatchedRequest) {
            payloadFactory.report(loadResult)
        }
    }

    fun reportClick(loadResult: InternalLoadResult, time: Long) {
        launchReport(Click) {
            payloadFactory.report(loadResult, ShowDetails(time))
        }
    }

    fun reportClosed(loadResult: InternalLoadResult, time: Long, latency: Long) {
        launchReport(Closed) {
            payloadFactory.report(loadResult, ShowDetails(time, latency))
        }
    }

    fun reportImpressionError(
        loadResult: InternalLoadResult,
        time: Long,
        showError: ShowError,
        opportunityReport: AdOpportunityReport?
    ) {
        launchReport(ImpressionError) {
            payloadFactory.report(loadResult, ShowDetails(time, error = showError), opportunityReport)
        }
    }

    fun reportImpression(loadResult: InternalLoadResult, time: Long, opportunityReport: AdOpportunityReport?) {
        launchReport(Impression) {
            payloadFactory.report(loadResult, ShowDetails(time), opportunityReport)
        }
    }

    fun reportRequest(loadResult: InternalLoadResult, opportunityReport: AdOpportunityReport?) {
        launchReport(if (loadResult.hasCmp) MatchedRequest else UnmatchedRequest) {
            payloadFactory.report(loadResult, opportunityReport = opportunityReport)
        }
    }

    fun reportCreated(uuid: String?) {
        sendEvent(
            placementId,
            uuid,
            ViewerEvent.Type.Created,
            eventPayloadFactory.build()
        )
    }

    fun launchReport(eventType: EventType, block: suspend () -> NotificationPayload) {
        scope.launch {
            // Builds the payload, forwards it when match data is present and records the viewer event.
            val notificationPayload = block()
            // hasMatchData checks the load result returned by block, not one given by the caller,
            // and notifier delivery comes before the viewer record in the same coroutine.
            if (hasMatchData(eventType, notificationPayload.loadResult)) {
                notifierRepository.send(eventType, notificationPayload)
            }
            reportEvent(eventType, notificationPayload)
        }
    }

    fun reportMatchedRequest(uuid: String, loadResult: InternalLoadResult) {
        sendEvent(
            uuid,
            loadResult.lifecycleId,
            ViewerEvent.Type.MatchedRequest,
            eventPayloadFactory.build(loadResult)
        )
    }

    /**
     * No load result exists for a failure, so only error.reason reaches the payload.
     */
    override fun reportFailedRequest(uuid: String?, error: AdError.Failure) {
        sendEvent(
            placementId,
            uuid,
            ViewerEvent.Type.FailedRequest,
            eventPayloadFactory.build(null, null, error.reason)
        )
    }

    fun sendEvent(lifecycleId: String?, uuid: String?, eventType: ViewerEvent.Type,
                  eventPayload: EventPayload) {
        scope.launch {
            // The toggle is read when the coroutine runs, not when sendEvent is called.
            if (!XMediatorToggles.isDebuggingSuiteEventViewerEnabled) {
                return@launch
            }
            // On other devices the event is dropped without any report.
            if (testDeviceSettingsRepository.isTestDevice()) {
                saveViewerEvent.execute(lifecycleId, uuid, eventType, eventPayload)
            }
        }
    }

    fun reportEarnedReward(loadResult: InternalLoadResult, time: Long) {
        launchReport(EarnedReward) {
            payloadFactory.report(loadResult, ShowDetails(time))
        }
    }

    fun reportLoading(uuid: String?) {
        sendEvent(
            placementId,
            uuid,
            ViewerEvent.Type.Loading,
            eventPayloadFactory.build()
        )
    }
}
