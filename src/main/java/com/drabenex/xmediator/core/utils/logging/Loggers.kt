package com.drabenex.xmediator.core.utils.logging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * Logs when the app goes to the background and comes back.
 */
internal class AppLifecycleLogger(
    private val appVisibilityState: com.drabenex.xmediator.core.domain.banner.AppVisibilityState =
        com.drabenex.xmediator.core.domain.banner.AppVisibilityState(),
) {
    suspend fun subscribeToLifecycleEvents() {
        // Lifecycle observers are added on the main thread.
        appVisibilityState.visibilityFlow.flowOn(Dispatchers.Main)
            .collect { state -> XMediatorLogger.debug(Category.initialization) { "App state: $state" } }
    }
}

/**
 * Logs of one ad, tagged with its type and request id.
 */
internal class AdTypeLogger(private val adTypeName: String, private val requestId: String) {
    fun log(level: Level, message: () -> String) {
        val tagged = { "[$adTypeName $requestId] ${message()}" }
        when (level) {
            Level.DEBUG -> XMediatorLogger.debug(Category.adInstance, tagged)
            Level.INFO -> XMediatorLogger.info(Category.adInstance, tagged)
            Level.WARN -> XMediatorLogger.warning(Category.adInstance, tagged)
            Level.ERROR -> XMediatorLogger.error(Category.adInstance, tagged)
        }
    }
}
