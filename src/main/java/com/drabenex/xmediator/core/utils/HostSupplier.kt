package com.drabenex.xmediator.core.utils

/**
 * Both hosts are mutable and exposed to Java as static accessors, so any caller can redirect them
 * at runtime.
 */
internal object HostSupplier {

    @JvmStatic
    var host = "https://api.adserver.example/"

    @JvmStatic
    var loggerHost = "https://logs.collector.solarwinds.com"
}
