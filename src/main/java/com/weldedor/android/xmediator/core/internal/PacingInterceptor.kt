/*
 * OkHttp interceptor that paces waterfall requests per placement. When the pacing toggle is off,
 * every request passes straight through. When it is on, a waterfall request whose placement the
 * tracker reports as active is answered locally, after the configured delay is pushed into the
 * delay config. Any other request goes to the network, and a numeric x3m-pacing header on the
 * response, paired with the response's placement header, is handed to the tracker, which drives
 * later isActive checks.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Handles waterfall pacing to avoid repeated rapid calls.
 *
 * It returns a fake response if pacing should be applied based on Time Tracker logic.
 */
internal class PacingInterceptor(
    private val sessionParamsRepository: SessionParamsRepository = XMediatorConfig,
    private val pacingTimeTracker: PacingTimeTracker = PlacementExpirationTracker(),
    private val sleepMillis: DelayConfig = SleepMillisProviderImpl(),
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!XMediatorToggles.isWaterfallPacingEnabled) {
            return chain.proceed(chain.request())
        }
        val request = chain.request()
        val placementId = request.headers["x3m-placement-id"]

        // Only the last path segment is compared, so both "/v2/waterfall" and "/waterfall" match
        // "waterfall".
        val isWaterfallRequest =
            request.url.encodedPath.split("/").last() ==
                "xmediator/waterfall".split("/").last()

        // A request without the x3m-placement-id header is never paced and always goes to the
        // network.
        if (placementId != null && isWaterfallRequest && pacingTimeTracker.isActive(placementId)) {
            XMediatorLogger.warning(Category.pacing) {
                "Pacing applied sleep duration: ${sessionParamsRepository.timeouts.sleepDuration}"
            }
            sleepMillis.setDelayMillis(sessionParamsRepository.timeouts.delayMillis)
            // The synthetic response uses non-standard status 801 and an empty body, and it never
            // reaches the network.
            return Response.Builder()
                .code(801)
                .message("pacing")
                .protocol(Protocol.HTTP_2)
                .body("".toResponseBody())
                .request(request)
                .build()
        } else {
            val response = chain.proceed(request)

            // Tracking happens only when x3m-pacing parses as a Long and the response also carries
            // a placement id; a value like "abc" or a missing header skips tracking.
            response.headers["x3m-pacing"]?.toLongOrNull()?.let { pacingTime ->
                response.headers["x3m-placement-id"]?.let { placementId ->
                    XMediatorLogger.warning(Category.pacing) {
                        pacingLogMessage(pacingTime, placementId)
                    }

                    Pair(placementId, pacingTime)
                }
            }?.also { (placementId, pacingTime) ->
                pacingTimeTracker.track(placementId, pacingTime)
            }

            return response
        }
    }
}
