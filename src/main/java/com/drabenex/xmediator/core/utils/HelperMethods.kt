/*
 * Shared helpers: safe casts, enum lookup by a property, values derived from a load result,
 * wrappers that log thrown errors and turn them into an Either or a fallback, latency timing and a
 * short UUID form.
 */
package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.InternalLoadResult
import com.weldedor.android.xmediator.core.internal.LatencyMeasure
import com.weldedor.android.xmediator.core.internal.LoadOutcome
import com.weldedor.android.xmediator.core.internal.TimeProvider
import java.net.SocketTimeoutException
import java.util.UUID

internal inline fun <reified T : Any> Any.asTypeOrNull(): T? = this as? T

internal inline fun <reified T : Any> Any.asTypeOrDefault(default: T?): T? = asTypeOrNull<T>() ?: default

/**
 * Returns the first constant of T whose selector result equals value, e.g.
 * AdType::value.find("itt") gives INTERSTITIAL; null when nothing matches.
 */
internal inline fun <reified T : Enum<T>, V> ((T) -> V).find(value: V): T? {
    return enumValues<T>().find { this(it) == value }
}

private val apiRequestTag = Category("API-REQUEST")

internal val Category.Companion.apiRequest get() = apiRequestTag

/**
 * Falls back to 50 when the ad configuration has no floor price.
 */
internal val InternalLoadResult.impressionTimeout get() = adConfiguration.floorPrice ?: 50L

/**
 * Null when no outcome succeeded or the first success lacks information or a name.
 */
internal val InternalLoadResult.networkName: String?
    get() = instances.filterIsInstance(LoadOutcome.Success::class.java)
        .firstOrNull()
        ?.information
        ?.name

internal suspend fun <T> handleRequest(retrofitRequest: suspend () -> T): Either<HttpError, T> {
    return try {
        success(retrofitRequest.invoke())
    } catch (t: Throwable) {
        XMediatorLogger.error(Category.apiRequest) { "Error: ${t.message}" }
        XMediatorLogger.debug(Category.apiRequest) { "Stacktrace: ${t.stackTrace.joinToString("\n")}" }
        // A timeout maps to its own error; anything else becomes Unexpected with the message, or
        // an empty string when there is none.
        when (t) {
            is SocketTimeoutException -> error(HttpError.SocketTimeout)
            else -> error(HttpError.Unexpected(t.message.orEmpty()))
        }
    }
}

internal fun <T> measureTimeAndReturn(timeProvider: TimeProvider, block: () -> T): Pair<LatencyMeasure?, T> {
    val startTime = timeProvider.now()
    val result = block()
    val endTime = timeProvider.now()
    // For example, reads of 1000 then 1250 give fromMillis(250). If block throws, nothing is
    // measured and the exception propagates.
    return LatencyMeasure.fromMillis(endTime - startTime) to result
}

/**
 * Executes the [func] and returns the result. If the [func] throws an exception, the [default] value
 * is returned.
 */
internal fun <T> safeCall(default: T, func: () -> T): T =
    try {
        func()
    } catch (t: Throwable) {
        XMediatorLogger.warning { "Error: ${t.message}" }
        XMediatorLogger.debug { "Stacktrace: ${t.stackTrace.joinToString("\n")}" }
        default
    }

/**
 * Executes the [func] and returns the result. If the [func] throws an exception, it is caught, [error]
 * function is called with that throwable,
 * and [Unit] is returned.
 */
@Suppress("TooGenericExceptionCaught")
internal fun <T> safeCall(error: (Throwable) -> Unit = {}, func: () -> T): Any? =
    try {
        func()
    } catch (t: Throwable) {
        error(t)
        XMediatorLogger.warning { "Error: ${t.message}" }
        XMediatorLogger.debug { "Stacktrace: ${t.stackTrace.joinToString("\n")}" }
        // Returning Unit on failure is why the result type is Any? rather than T.
        Unit
    }

/**
 * Keeps the last dash-separated group, which is the final 12 hex digits of a standard UUID string.
 */
internal fun UUID.short() = toString().split("-").last()
