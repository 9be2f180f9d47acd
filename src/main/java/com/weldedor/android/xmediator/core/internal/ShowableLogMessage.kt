package com.weldedor.android.xmediator.core.internal

/**
 * A log line of an ad's show, built only when logged.
 */
internal class ShowableLogMessage(private val message: () -> String) : () -> String {
    override fun invoke(): String = "Showable: ${message()}"
}

internal object ReadyCheckLog : () -> String {
    override fun invoke() = "checking whether the ad is ready"
}

internal object ShowLog : () -> String {
    override fun invoke() = "showing the ad"
}

internal object ShowDispatchLog : () -> String {
    override fun invoke() = "showing the ad on the main thread"
}
