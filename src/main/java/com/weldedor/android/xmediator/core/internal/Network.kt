/*
 * Supports the SDK's HTTP layer. ClientFactory adds interceptors to an OkHttp client, two
 * interceptors set headers on each request, and CircuitBreaker wraps a WaterfallApi to stop calls
 * after repeated error responses. CircuitBreaker keeps its state and error count in atomics shared
 * by all callers. Error responses move it from Closed to Open, a timer coroutine then invokes
 * SetHalfOpenAction, and the next response with a code outside the error codes puts it back to
 * Closed.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal object ClientFactory {
    /**
     * The given client with the interceptors added, run in list order.
     */
    fun withInterceptors(okHttpClient: OkHttpClient, interceptors: List<Interceptor>): OkHttpClient =
        okHttpClient.newBuilder().apply { interceptors.forEach { addInterceptor(it) } }.build()
}

/**
 * Sends the device's user agent with every request.
 */
internal class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // A missing http.agent property sends an empty User-Agent instead of throwing.
        val userAgent = System.getProperty("http.agent").orEmpty()
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
    }
}

/**
 * Names the app, the install (xifa) and the SDK version on every request.
 */
internal class SdkHeaderInterceptor(
    private val appKey: String,
    private val xIfaProvider: XIfaProvider,
    private val userPropertiesService: UserPropertiesService,
    private val configProvider: ConfigProvider,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // runBlocking holds the OkHttp thread until the xifa is available, since intercept cannot
        // suspend.
        val xifa = kotlinx.coroutines.runBlocking { xIfaProvider.getXIfa() }
        return chain.proceed(
            chain.request().newBuilder()
                .header("x3m-app-key", appKey)
                .header("x3m-xifa", xifa)
                .header("x3m-sdk-version", DependencyContainer.appDetails().sdkVersion)
                .build()
        )
    }
}

internal interface DelayConfig {
    fun setDelayMillis(delayMs: Long)
}

internal interface SessionParamsRepository {
    val timeouts: TimeoutConfig
}

/**
 * For example, pacingLogMessage(500, "p1") gives "Pacing placement p1 for 500 ms".
 */
internal fun pacingLogMessage(pacingTime: Long, placementId: String) = "Pacing placement $placementId for $pacingTime ms"

/**
 * Shields the waterfall endpoint: after errorCountThreshold responses with one of the error codes,
 * the circuit opens and requests fail at once for openCircuitTime; then one request is let through
 * (half open), and its success closes the circuit again.
 */
internal class CircuitBreaker(
    private val api: WaterfallApi,
    private val configStore: ConfigStore,
    private val dispatchers: CoroutineDispatchers,
    private val config: CircuitBreakerConfigurationDTO,
) : WaterfallApi {
    enum class CircuitState { Closed, Open, HalfOpen }

    /**
     * Kept public and atomic so SetHalfOpenAction and concurrent callers can read and change it.
     */
    val state = AtomicReference(CircuitState.Closed)
    private val errorCount = AtomicInteger(0)

    override suspend fun getWaterfall(request: WaterfallRequestDTO, placementId: String?): retrofit2.Response<SettingValue> {
        // An open circuit fails at once and never reaches the wrapped api.
        if (state.get() == CircuitState.Open) throw IllegalStateException("Circuit open")
        val response = api.getWaterfall(request, placementId)
        if (response.code() in config.errorCodes) {
            // In HalfOpen one error reopens the circuit without touching the count. Otherwise,
            // with a threshold of 3, the third error in a row opens it.
            if (state.get() == CircuitState.HalfOpen || errorCount.incrementAndGet() >= config.errorCountThreshold) open()
        } else {
            // Any response whose code is not an error code resets the count and closes the
            // circuit, even from HalfOpen.
            errorCount.set(0)
            state.set(CircuitState.Closed)
        }
        return response
    }

    private fun open() {
        XMediatorLogger.debug(Category.circuitBreaker) { "Circuit opened for ${config.openCircuitTime} ms" }
        state.set(CircuitState.Open)
        // The count restarts at zero, so errors from before the circuit opened are not counted
        // again after it reopens.
        errorCount.set(0)
        // The timer runs in its own scope on the default dispatcher, so the request that opened
        // the circuit neither waits for it nor cancels it.
        CoroutineScope(dispatchers.default).launch {
            delay(config.openCircuitTime)
            SetHalfOpenAction(this@CircuitBreaker).invoke()
        }
    }
}

internal object CircuitBreakerLogMessage {
    val halfOpen: () -> String = { "Circuit half open" }
}
