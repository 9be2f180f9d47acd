package com.weldedor.android.xmediator.core.internal

import android.graphics.Rect
import android.view.View
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * How a banner's impression is tracked from its viewability (the waterfall's viewability config).
 */
internal typealias ImpressionConfig = ViewabilityConfiguration

internal fun ImpressionConfig.intervalMillis() = interval

/**
 * A tracker's log line stays on one line.
 */
internal fun String.formatLog() = replace('\n', ' ')

/**
 * Ids in a tracker's log line read as their last group, as the SDK's request ids do (UUID.short).
 */
internal fun String.formatUUIDLog() = replace(Regex("\\b[0-9a-f]{8}(-[0-9a-f]{4}){3}-([0-9a-f]{12})\\b")) { it.groupValues[2] }

/**
 * Tracks a banner's impression from its viewability: the banner has config.viewErrorThreshold to
 * be seen (config.minVisibleArea of it on screen, checked every config.interval); once seen, it
 * makes an impression if it is still seen config.time later. Otherwise the banner was not shown,
 * or was obstructed when only part of it was on screen. The app's visibility needs no check of its
 * own: a backgrounded app's window is hidden, which the banner's view shows.
 */
internal class AutoloadOwner(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val coroutineScope: CoroutineScope,
    private val view: Viewable,
    val config: ImpressionConfig,
    private val uuid: String,
    @Suppress("UNUSED_PARAMETER") appVisibilityState: AppVisibilityState,
) : ImpressionHandler {
    /** Whether the banner has been seen. */
    val viewable = AtomicBoolean(false)
    private val seen = CompletableDeferred<Unit>()
    private var state: ViewabilityState = ViewabilityState.Idle.INSTANCE
    private var job: Job? = null

    fun updateVisibility() {
        state = view.check(config.minVisibleArea)
        if (state is ViewabilityState.Active && viewable.compareAndSet(false, true)) seen.complete(Unit)
    }

    override fun start(result: ImpressionResultListener) {
        XMediatorLogger.debug(Category.banner, TrackingStartLogMessage(this))
        job = coroutineScope.launch(coroutineDispatchers.main) {
            updateVisibility()
            val polling = launch { autoloadRetryLoop(this@AutoloadOwner) }
            val wasSeen = withTimeoutOrNull(config.viewErrorThreshold) { seen.await() } != null
            polling.cancel()
            if (wasSeen) {
                delay(config.time)
                state = view.check(config.minVisibleArea)
            }
            XMediatorLogger.debug(Category.banner) { "($uuid) viewability: $state" }
            result.onResult(
                when (state) {
                    is ViewabilityState.Active -> ImpressionResult.ImpressionSuccess.INSTANCE
                    is ViewabilityState.Inactive -> ImpressionResult.ImpressionFailure.BannerObstructed.INSTANCE
                    else -> ImpressionResult.ImpressionFailure.BannerNotShown.INSTANCE
                }
            )
        }
    }

    override fun start() = start {}

    override fun stop() {
        job?.cancel()
    }
}

/**
 * Tracks a banner's impression from its network's own callback: it counts once the banner is
 * shown and the network has reported it (onNetworkImpression).
 */
internal class NetworkImpressionHandler(
    private val coroutineScope: CoroutineScope,
    private val viewable: Viewable,
    private val uuid: String,
) : ImpressionHandler {
    private val networkImpression = CompletableDeferred<Unit>()
    private var job: Job? = null

    fun onNetworkImpression() {
        networkImpression.complete(Unit)
    }

    override fun start(result: ImpressionResultListener) {
        XMediatorLogger.debug(Category.banner) { "($uuid) waiting for the network's impression" }
        job = coroutineScope.launch {
            viewable.beingShownFlow.first { it == BannerState.Shown }
            networkImpression.await()
            result.onResult(ImpressionResult.ImpressionSuccess.INSTANCE)
        }
    }

    override fun start() = start {}

    override fun stop() {
        job?.cancel()
    }
}

/**
 * A banner's view as its impression is tracked: shown while attached to a window; check tells
 * whether at least the limit of it is on screen (Active), less (Inactive) or none (Idle). Points
 * count visible pixels, a percentage the visible share of its area.
 */
internal class BannerViewable(private val view: View) : Viewable {
    private val shown = MutableStateFlow(if (view.isAttachedToWindow) BannerState.Shown else BannerState.Hidden)

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                shown.value = BannerState.Shown
            }

            override fun onViewDetachedFromWindow(v: View) {
                shown.value = BannerState.Hidden
            }
        })
    }

    override fun getBeingShownFlow(): StateFlow<BannerState> = shown

    override fun check(limit: Limit): ViewabilityState {
        val visible = Rect()
        if (!view.isShown || !view.getGlobalVisibleRect(visible) || visible.isEmpty) return ViewabilityState.Idle.INSTANCE
        val area = visible.width().toLong() * visible.height()
        val enough = when (limit) {
            is Limit.Points -> area >= limit.value
            is Limit.Percentage -> area * 100f >= limit.value * view.width * view.height
        }
        return if (enough) ViewabilityState.Active.INSTANCE else ViewabilityState.Inactive.INSTANCE
    }
}
