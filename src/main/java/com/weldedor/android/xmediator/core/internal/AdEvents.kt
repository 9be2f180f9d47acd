/*
 * Gathers the internals of ad loading and event reporting. AdBufferService preloads buffered
 * placements and, when one is requested, hands out the preloaded result if it succeeded; otherwise
 * it runs a new request with start and completion notices. ReportContext assembles an event's
 * payload, and EventSenderImpl posts it. The remaining types map adapter errors, record prices and
 * describe ad units.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.handleRequest
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The placements to load ahead of their first request, with the buffer's concurrency and retry.
 */
internal class AdBuffer(placements: List<Placement>, val concurrency: Concurrency, val retry: RetryConfig) {
    val ads: List<Placement> = placements
}

/**
 * Loads ads: a placement's buffered ad is handed out first, else a new request is made.
 */
internal class AdBufferService(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val application: android.app.Application,
    private val activityProvider: com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider,
) : AdLoader {
    /**
     * SupervisorJob keeps one failed preload from cancelling the others or the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)
    /**
     * showAd writes a new preload over any older entry for the same placement.
     */
    private val buffered = ConcurrentHashMap<Placement, Deferred<Either<AdError, WaterfallLoaded>>>()

    override suspend fun loadAd(
        placementId: String,
        requestId: String,
        adType: AdType,
        activity: WeakReference<Activity?>,
        customProperties: CustomProperties,
        loadListener: LoadListener?,
        loadCallback: LoadCallback?,
        useCache: Boolean,
        testMode: Boolean,
    ): Either<AdError, WaterfallLoaded> {
        // A preload runs inside loadAd itself, so the identity check stops it from awaiting its
        // own result. remove(key, value) lets only one of two concurrent requests claim the entry.
        // A successful result is returned, and an error falls through to a fresh request; the
        // entry is removed either way.
        buffered[Placement(adType, placementId)]?.takeIf { it !== currentCoroutineContext()[Job] && buffered.remove(Placement(adType, placementId), it) }?.await()?.let { if (it is Either.Success) return it }
        // On a fresh request, start is reported before the load and completion after it returns,
        // whether with success or error.
        val notifier = LoadResultNotifier(DependencyContainer.createEventReporter(placementId, adType, requestId))
        loadCallback?.let { notifier.setAdOpportunityTracker(it) }
        notifier.notifyStart(requestId)
        return DependencyContainer.createAdRequestHandler(placementId, adType, requestId, useCache, testMode, activity, null, notifier)
            .load(null, AdRequestPayload.EMPTY, customProperties)
            .also { notifier.notifyComplete(requestId) }
    }

    /**
     * Starts a background load for each placement in the buffer. Each load gets a new random
     * request id, empty custom properties and no listener or callback. The activity is read now
     * and held weakly.
     */
    override fun showAd(useCache: Boolean, testMode: Boolean, activity: WeakReference<out Activity?>, buffer: AdBuffer) {
        buffer.ads.forEach { placement ->
            buffered[placement] = scope.async {
                loadAd(placement.placementId, UUID.randomUUID().toString(), placement.adType, WeakReference(activity.get()), CustomProperties(), null, null, useCache, testMode)
            }
        }
    }
}

/**
 * When an ad was shown, clicked or closed, and how it failed to show.
 */
internal data class ShowDetails(val time: Long, val latency: Long? = null, val error: ShowError? = null)

internal interface PayloadReporter {
    suspend fun report(
        loadResult: InternalLoadResult,
        showDetails: ShowDetails? = null,
        opportunityReport: AdOpportunityReport? = null,
    ): NotificationPayload
}

/**
 * Builds the notification of an ad event from what is known of the app, user and device then.
 */
internal class ReportContext(
    private val placementId: String,
    private val adType: AdType,
    private val appDetails: AppDetails,
    private val userProperties: UserPropertiesService,
    private val configProvider: ConfigProvider,
    private val consentManager: ConsentManager,
    private val statsTracker: StatsTracker,
    private val durationStore: DurationStore,
) : PayloadReporter {
    /**
     * Session id, user properties, device config and consent state are read anew on each report,
     * so every event carries the values current when it is reported.
     */
    override suspend fun report(loadResult: InternalLoadResult, showDetails: ShowDetails?, opportunityReport: AdOpportunityReport?) =
        NotificationPayload(
            placementId = placementId,
            sessionId = XMediatorConfig.getSessionId(),
            appDetails = appDetails,
            loadResult = loadResult,
            stats = loadResult.stats,
            userProperties = userProperties.getUserProperties(),
            type = adType,
            device = configProvider.fetchConfig(),
            showDetails = showDetails,
            consent = consentManager.fetchState(),
            adOpportunityReport = opportunityReport,
            globalStatsReport = durationStore.event,
        )
}

internal interface NotifierApi {
    @POST("xmediator/notify/{type}")
    suspend fun notify(@Path("type") type: String, @Body payload: InternalShowRequest): Response<Unit>
}

/**
 * Sends ad events to the SDK's server.
 */
internal class EventSenderImpl(private val notifierApi: NotifierApi, private val uuidProvider: NameProvider) : EventSender {
    override suspend fun send(eventType: EventType, notificationPayload: NotificationPayload): Either<HttpError, Unit> = handleRequest {
        // The path segment is the event type's name in lower case, so a constant named Show would
        // post to .../notify/show, and renaming an EventType constant changes the endpoint it
        // reaches.
        val response = notifierApi.notify(eventType.name.lowercase(), InternalShowRequest.InternalShowRequestFactory.create(notificationPayload))
        // A non-2xx response throws with its code and message, for example "404 - Not Found", and
        // handleRequest produces the result from there.
        if (!response.isSuccessful) error("${response.code()} - ${response.message()}")
    }
}

internal typealias NotifierService = DebugEventReporter

/**
 * Reports the request that a loaded waterfall answered.
 */
internal class WaterfallLoadedTracker(
    waterfallLoaded: WaterfallLoaded,
    notifierService: NotifierService,
    private val timeProvider: TimeProvider,
    callback: LoadCallback?,
) {
    /**
     * Building a tracker reports the request once, with the callback's opportunity report when a
     * callback is given.
     */
    init {
        notifierService.reportRequest(waterfallLoaded.loadResult, callback?.report())
    }
}

internal data class LoadedAdDetails(val loadResult: InternalLoadResult)

internal fun interface ConsumeListener {
    fun onConsumed()
}

/**
 * Used as an expression, so the when must cover every case, and a new AdapterLoadError needs a
 * branch here. Most cases map one to one, while RequestFailed, InvalidConfiguration and Skipped
 * pass their details across.
 */
internal fun AdapterLoadError.mapToInstanceError(): InstanceError = when (this) {
    is AdapterLoadError.RequestFailed -> InstanceError.LoadFailed(adapterCode, errorName, reason)
    AdapterLoadError.InitTimeout -> InstanceError.InitTimeout
    AdapterLoadError.Timeout -> InstanceError.Timeout
    AdapterLoadError.Initialization -> InstanceError.InitializationFailed
    AdapterLoadError.InvalidConfiguration -> InstanceError.InvalidConfiguration(message)
    AdapterLoadError.InvalidClassname -> InstanceError.InvalidClassname
    AdapterLoadError.ReInitialization -> InstanceError.ReinitializationUnsupported
    AdapterLoadError.UnsupportedType -> InstanceError.UnsupportedType
    is AdapterLoadError.Skipped -> InstanceError.Skipped(reason)
    AdapterLoadError.Unexpected -> InstanceError.Unexpected
}

internal object AdapterErrorMapper {
    fun map(error: AdapterLoadError) = error.mapToInstanceError()
}

internal object UnmatchedSuccessLog : () -> String {
    override fun invoke() = "Success of an instance that was not being loaded"
}

/**
 * The price of the ad last loaded for each placement.
 */
internal class NotifiedEcpmService {
    /**
     * One price per placement id; a later update overwrites the earlier one, and updates may come
     * from several threads.
     */
    private val ecpms = ConcurrentHashMap<String, Float>()

    fun notifiedUpdate(placementId: String, ecpm: Float) {
        ecpms[placementId] = ecpm
    }
}

/**
 * An ad unit: the placement, with its size and load configuration.
 */
internal class AdUnit private constructor(val placementId: String, val sizeProvider: SizeProvider, val loadConfig: LoadConfig) {
    companion object {
        fun create(
            placementId: String,
            sizeProvider: SizeProvider,
            loadConfig: LoadConfig,
            adLoader: MediationNetworkWrapperProvider,
            consentManager: ConsentManager,
            timeProvider: TimeProvider,
            application: android.app.Application,
            activityWeakReference: WeakReference<Activity?>,
            uuid: String,
        ) = AdUnit(placementId, sizeProvider, loadConfig)
    }
}

/**
 * The size and load-config kinds declare no members, so an ad unit's kind is told by which class
 * it holds; BannerSizeProvider is the only one carrying data, the banner size.
 */
internal interface SizeProvider

internal class InterstitialSizeProvider : SizeProvider

internal class DefaultSizeProvider : SizeProvider

internal class BannerSizeProvider(val size: com.drabenex.xmediator.core.api.Banner.Size) : SizeProvider

internal interface LoadConfig

internal class InterstitialLoadConfig : LoadConfig

internal class DefaultLoadConfig : LoadConfig

internal class BannerLoadConfig : LoadConfig
