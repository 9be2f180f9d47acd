/*
 * Lazily builds the init-retry log line, reading the app version from DependencyContainer only
 * when the message is invoked.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InitSettings

class RetryInitLogMessage(val appKey: String, val settings: InitSettings) : () -> String {
    override fun invoke(): String {
        val appVersion = DependencyContainer.appVersion()

        return "Retrying Init XMediator 1.51.0 | AppKey: $appKey | AppVersion: $appVersion " +
            "| Client version: ${settings.clientVersion}"
    }
}
