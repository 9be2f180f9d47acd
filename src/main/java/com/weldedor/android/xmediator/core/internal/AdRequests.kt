package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.os.Handler
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Why an ad request gave no ad: the load error the publisher is told, the result of the
 * waterfall when one ran, and the reason the event viewer shows.
 */
internal sealed class AdError {
    abstract val loadError: LoadError
    abstract val loadResult: LoadResult?

    data class Failure(override val loadError: LoadError, override val loadResult: LoadResult?, val reason: String) : AdError()
}

internal interface LoadResultListener {
    fun onLoadResult(result: InternalLoadResult)

    fun onLoadFailed(id: String?, error: AdError.Failure)
}

internal interface ReportListener {
    fun onLoadResult(loadResult: InternalLoadResult)

    fun reportFailedRequest(uuid: String?, error: AdError.Failure)
}

/**
 * Where the ad stood when it was asked for, reported with its events.
 */
internal data class AdOpportunityReport(val requestedAt: Long)

internal fun interface LoadCallback {
    fun report(): AdOpportunityReport?
}

/**
 * Runs one ad request: builds it, fetches the placement's waterfall from the server, and tries the
 * waterfall's instances in order until one loads.
 */
internal class AdRequestHandler(
    private val placementId: String,
    private val adRequestBuilder: AdRequestBuilder,
    private val waterfallRepository: WaterfallRepository,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val timeProvider: TimeProvider,
    private val statsTracker: StatsTracker,
    private val requestId: String,
    private val loadResultNotifier: LoadResultListener,
    private val populateExtras: Boolean,
    private val adType: AdType,
    private val notifiedEcpmService: NotifiedEcpmService,
    private val adapterLoaderProvider: AdapterLoaderProvider,
) : AdRequestLoader {
    override suspend fun load(
        gameSessionId: String?,
        adRequestPayload: AdRequestPayload,
        customProperties: CustomProperties,
    ): Either<AdError, WaterfallLoaded> {
        val request = adRequestBuilder.buildRequest(gameSessionId, adRequestPayload, customProperties, emptyMap())
        val waterfall = when (val fetched = waterfallRepository.fetchWaterfall(request)) {
            is Either.Error -> {
                val failure = AdError.Failure(LoadError.RequestFailed(fetched.error), null, fetched.error.message)
                loadResultNotifier.onLoadFailed(requestId, failure)
                return failure.error()
            }
            is Either.Success -> fetched.value
        }
        val result = adapterLoaderProvider.create().runWaterfall(waterfall, waterfall.instances, null)
        val loadResult = InternalLoadResult(
            waterfallId = waterfall.id,
            instances = result.events,
            extraInstances = emptyList(),
            lifecycleId = waterfall.lifecycleId,
            extras = if (populateExtras) mapOf("placement_id" to placementId) else emptyMap(),
            stats = request.stats,
            customProperties = customProperties,
            notifyParams = waterfall.notifyParams,
            adConfiguration = AdConfiguration(null),
            viewabilityConfiguration = result.config?.viewabilityConfig,
            waterfallType = WaterfallType.BASIC,
            extraInstanceType = WaterfallType.BASIC,
        )
        loadResultNotifier.onLoadResult(loadResult)
        val success = result.successInfo ?: return AdError.Failure(LoadError.NoFill, loadResult.map(), "no_fill").error()
        notifiedEcpmService.notifiedUpdate(placementId, success.config.ecpm)
        statsTracker.save(
            StatsWaterfallResult(placementId, adType.value, success.config.name, success.config.ecpm, success.latency.millis().inWholeMilliseconds)
        )
        return WaterfallLoaded(success.adapter, loadResult).success()
    }
}

/**
 * A new waterfall run, with the ad controllers of one request.
 */
internal class AdapterLoaderProvider(
    private val timeProvider: TimeProvider,
    private val adControllerFactory: AdControllerFactory,
    private val requestId: String,
) {
    fun create() = WaterfallController(timeProvider, adControllerFactory, requestId)
}

/**
 * Loads a fullscreen ad of its placement through the ad buffer.
 */
internal class FullscreenAdLoader(
    private val placementId: String,
    private val requestId: String,
    private val adType: AdType,
    private val activityWeakReference: WeakReference<Activity?>,
    private val useCache: Boolean,
    private val testMode: Boolean,
    private val adBufferService: AdBufferService,
) {
    suspend fun load(customProperties: CustomProperties): Either<AdError, WaterfallLoaded> =
        adBufferService.loadAd(placementId, requestId, adType, activityWeakReference, customProperties, null, null, useCache, testMode)
}

/**
 * The outcome of a waterfall run: every instance's outcome, and the one that loaded, if any.
 */
internal data class WaterfallResult(
    val events: List<LoadOutcome>,
    val success: LoadOutcome.Success? = null,
    val config: AdapterConfig? = null,
    val adapter: Loadable? = null,
    val successInfo: AdLoadResult.AdLoadSuccess? = null,
)

internal data class LoadAttempt(val config: AdapterConfig, val startedAtMillis: Long) {
    fun config() = config
}

/**
 * The price floor of the loaded ad, used as its impression timeout.
 */
internal data class AdConfiguration(val floorPrice: Long?)

/**
 * Creates a network's ad of one format.
 */
internal interface LoadableFactory {
    suspend fun load(
        network: MediationNetworkWrapper,
        config: AdapterConfig,
        applicationContext: Application,
        activity: WeakReference<Activity?>,
    ): Either<AdapterLoadError, Loadable>
}

internal class InterstitialAdapterLoader : LoadableFactory {
    override suspend fun load(network: MediationNetworkWrapper, config: AdapterConfig, applicationContext: Application, activity: WeakReference<Activity?>) =
        network.loadInterstitial(config.serverConfig, applicationContext, activity)
}

internal class BannerAdapterLoader(private val size: com.drabenex.xmediator.core.api.Banner.Size) : LoadableFactory {
    override suspend fun load(network: MediationNetworkWrapper, config: AdapterConfig, applicationContext: Application, activity: WeakReference<Activity?>) =
        network.loadBanner(size, config.serverConfig, applicationContext, activity)
}

/**
 * Fails a load that takes longer than its timeout.
 */
internal class TimeoutScheduler(private val timeout: LatencyMeasure, private val handler: Handler) {
    private var task: Runnable? = null

    fun schedule(onTimeout: () -> Unit) {
        cancel()
        task = Runnable { onTimeout() }.also { handler.postDelayed(it, timeout.millis().inWholeMilliseconds) }
    }

    fun cancel() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }
}

/**
 * Resumes a load with the adapter's answer.
 */
internal class LoadableContinuationListener(
    private val loadable: Loadable,
    private val continuation: CancellableContinuation<Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>>>,
) : LoadableListener {
    override fun onLoaded(loadInfo: AdapterLoadInfo) {
        if (continuation.isActive) continuation.resume((loadable to loadInfo).success())
    }

    override fun onFailedToLoad(error: AdapterLoadError) {
        if (continuation.isActive) continuation.resume(error.error())
    }
}

/**
 * Params kept on this device for instances, by id, that override the server's.
 */
internal object LocalParams {
    private val params = mutableMapOf<String, Map<String, Any?>>()

    fun merge(id: String, serverParams: Map<String, Any?>): Map<String, Any?> = serverParams + params[id].orEmpty()
}

/**
 * Wraps each network the waterfalls name, by reflection, into the wrapper that initializes it and
 * creates its ads.
 */
internal class MediationNetworkWrapperFactory(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val statsRepository: StatsRepository,
    private val consentRepository: StateSource,
    private val timeProvider: TimeProvider,
    private val xIfaProvider: XIfaProvider,
) {
    fun create(network: com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork) =
        MediationNetworkWrapper(network, coroutineDispatchers, statsRepository, consentRepository, timeProvider, xIfaProvider)
}

internal interface InitializableNetworkProvider {
    fun findNetwork(adapterClassName: String): Either<AdapterLoadError, com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork>
}

/**
 * The debugging suite's in-app testing selection, which limits waterfalls to one network.
 */
internal object AppServices {
    fun getSelectedNetwork() = DependencyContainer.getSelectedNetwork()
}
